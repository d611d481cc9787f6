// Stand-in for Forge's FMLInterModComms (not rebuilt here): messages between mods, handed to their target
// mod after init.
package net.minecraftforge.fml.common.event;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class FMLInterModComms {
    private static final List<IMCMessage> QUEUE = new ArrayList<>();

    /** Asks the target mod to call the named class, a Function, with an object of its own. */
    public static void sendFunctionMessage(String modId, String key, String functionClassName) {
        QUEUE.add(new IMCMessage(modId, key, functionClassName));
    }

    /** Takes the queued messages for a mod. */
    public static List<IMCMessage> fetch(String modId) {
        List<IMCMessage> messages = new ArrayList<>();
        QUEUE.removeIf(m -> m.target.equals(modId) && messages.add(m));
        return messages;
    }

    public static class IMCMessage {
        private final String target;
        public final String key;
        private final String functionClassName;

        IMCMessage(String target, String key, String functionClassName) {
            this.target = target;
            this.key = key;
            this.functionClassName = functionClassName;
        }

        @SuppressWarnings("unchecked")
        public <T, V> Optional<Function<T, V>> getFunctionValue(Class<T> from, Class<V> to) {
            try {
                return Optional.of((Function<T, V>) Class.forName(functionClassName).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | ClassCastException e) {
                return Optional.empty();
            }
        }
    }

    public static class IMCEvent {
        private final List<IMCMessage> messages;

        public IMCEvent(List<IMCMessage> messages) {
            this.messages = messages;
        }

        public List<IMCMessage> getMessages() { return messages; }
    }
}
