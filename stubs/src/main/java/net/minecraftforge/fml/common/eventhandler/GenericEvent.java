// Stand-in for Forge's GenericEvent (not rebuilt here): an event that handlers also select by its generic type.
package net.minecraftforge.fml.common.eventhandler;

public class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Class<T> getGenericType() { return type; }
}
