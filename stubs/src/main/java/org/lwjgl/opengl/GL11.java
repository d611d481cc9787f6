// Stand-in for LWJGL 2.9.3's GL11 (the renderer is not rebuilt here: drawing calls do nothing).
package org.lwjgl.opengl;

public final class GL11 {
    private GL11() {
    }

    public static void glColor4f(float red, float green, float blue, float alpha) {
    }
}
