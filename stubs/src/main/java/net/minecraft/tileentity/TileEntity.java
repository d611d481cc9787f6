// Stand-in for Minecraft 1.12.2's TileEntity with Forge's additions (not rebuilt here).
package net.minecraft.tileentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public abstract class TileEntity implements ICapabilityProvider {
    private static final Map<String, Class<? extends TileEntity>> REGISTRY = new HashMap<>();
    protected World field_145850_b;
    protected BlockPos field_174879_c = BlockPos.ORIGIN;
    private boolean invalid;

    public static void register(String id, Class<? extends TileEntity> type) { REGISTRY.put(id, type); }

    public static String getKey(Class<? extends TileEntity> type) {
        for (Map.Entry<String, Class<? extends TileEntity>> e : REGISTRY.entrySet())
            if (e.getValue() == type) return e.getKey();
        return null;
    }

    /** A new tile of the class registered under the NBT's id, read from that NBT, as the game loads a saved tile. */
    public static TileEntity create(World world, NBTTagCompound nbt) throws ReflectiveOperationException {
        Class<? extends TileEntity> type = REGISTRY.get(nbt.func_74779_i("id"));
        if (type == null) return null;
        // A failing constructor or read throws here, where Minecraft logs the error and returns
        // null.
        TileEntity tile = type.getDeclaredConstructor().newInstance();
        tile.func_145834_a(world);
        tile.func_145839_a(nbt);
        return tile;
    }

    public World func_145831_w() { return field_145850_b; }
    public BlockPos func_174877_v() { return field_174879_c; }
    public void func_145834_a(World world) { field_145850_b = world; }
    public void func_174878_a(BlockPos pos) { field_174879_c = pos; }
    /**
     * The body is empty here, while Minecraft's version also marks the chunk for saving and
     * updates comparators.
     */
    public void func_70296_d() { }

    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        String id = getKey(getClass());
        if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
        nbt.func_74778_a("id", id);
        nbt.func_74768_a("x", field_174879_c.func_177958_n());
        nbt.func_74768_a("y", field_174879_c.func_177956_o());
        nbt.func_74768_a("z", field_174879_c.func_177952_p());
        return nbt;
    }

    public void func_145839_a(NBTTagCompound nbt) {
        field_174879_c = new BlockPos(nbt.func_74762_e("x"), nbt.func_74762_e("y"), nbt.func_74762_e("z"));
    }

    public void func_145843_s() { invalid = true; }

    public boolean isInvalid() { return invalid; }

    public void onLoad() { }

    public void onChunkUnload() { }

    public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newState) {
        return oldState.func_177230_c() != newState.func_177230_c();
    }

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) { return false; }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) { return null; }
}
