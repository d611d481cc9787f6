package pl.weldetec.movabledrill;

/**
 * Key of MovableDrillMod.loadedChunks.
 */
public class MyPair {
}
