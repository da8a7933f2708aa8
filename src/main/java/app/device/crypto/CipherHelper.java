package app.device.crypto;

/**
 * Derives the per-request AES key from a random seed and the signature that is put into live
 * channel URLs.
 */
public class CipherHelper {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final CipherHelper INSTANCE = new CipherHelper();

    public static CipherHelper getInstance() {
        return INSTANCE;
    }

    /**
     * AES key for a seed: the middle 16 hex characters of its MD5, so it is always 16 ASCII
     * characters and can serve as both the AES-128 key and the CBC IV.
     */
    public String toAesKey(String seed) {
        // Hex characters at indexes 8 to 23 of the 32-character digest. That is always 16
        // characters.
        return HashUtils.md5(seed).substring(8, 24);
    }

    /** Signature of a text: its lower-case MD5 hex. */
    public String sign(String text) {
        return HashUtils.md5(text);
    }
}
