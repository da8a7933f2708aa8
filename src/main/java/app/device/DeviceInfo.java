/*
 * Holds app-wide static state and static helpers for reading settings from Hawk storage, building
 * an encrypted request payload, deriving a device fingerprint, starting an APK install and probing
 * image streams with Glide header parsers. buildSignedParams encrypts a JSON payload with a random
 * AES key, then encrypts that key with an RSA public key read from the asset "pub.key", so the
 * static context must be set before it is called. getDeviceMd5 combines build-field lengths,
 * getSerialNumber and getMacAddress. getMacAddress tries getMacByInterface, then readEth0Address,
 * then getInterfaceMacAddress, in that order.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.device.crypto.CipherHelper;
import app.device.crypto.HashUtils;
import app.text.TextHelper;
import app.util.GsonHolder;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;

import com.weldano.xo.utils.MD_AES_PARAM;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DeviceInfo {
    public static String appKey;
    public static String appSecret;
    /**
     * Must be assigned before buildSignedParams runs, because that method opens the public key
     * asset through it.
     */
    public static Context context;
    public static String deviceId;
    public static String tokenValue;
    public static String userAgent;
    public static int versionCode;
    public static String channelName;

    public static int retryCount;
    public static String packageName;
    public static String appCode;
    public static int appType;
    public static int mode;

    public static boolean isLiveChannelReverse() {
        // Returns true when the key has never been stored.
        return Hawk.get("live_channel_reverse", Boolean.TRUE).booleanValue();
    }
    
    public static boolean isLiveCrossGroup(boolean defaultValue) {
        // The caller's default is returned only when the key is absent from storage.
        return Hawk.get("live_cross_group", defaultValue).booleanValue();
    }

    public static <T> T fromJson(JsonReader source, Type type) {
        // Reuses the shared Gson instance in GsonHolder instead of creating one per call.
        return GsonHolder.gson.fromJson(source, type);
    }

    /**
     * Returns two parameters: "token", the Base64 AES-CBC ciphertext of the JSON-serialised
     * MD_AES_PARAM, and "key", that AES key encrypted with the RSA public key. If AES encryption
     * fails, token is null; if RSA encryption fails, key stays the empty string.
     */
    public static HttpParams buildSignedParams() {
        Objects.requireNonNull(CipherHelper.getInstance());
        // Random 8-character alphanumeric seed for the session AES key
        StringBuilder randomString = new StringBuilder();
        Random random = new SecureRandom();
        Random random2 = new SecureRandom();
        // For each of the 8 characters, one generator picks the class (0 digit, 1 uppercase, 2
        // lowercase) and the other picks the value. For example, class 1 with value 3 gives 65 +
        // 3, which is 'D'.
        for (int i = 0; i < 8; i++) {
            int nextInt = random.nextInt(3);
            if (nextInt == 0) {
                randomString.append(random2.nextInt(10));
            } else if (nextInt == 1) {
                randomString.append((char) (random2.nextInt(26) + 65));
            } else if (nextInt == 2) {
                randomString.append((char) (random2.nextInt(26) + 97));
            }
        }
        // The bytes of the returned key string serve below as both the AES key and the CBC IV. CBC
        // needs a 16-byte IV, so the string must encode to exactly 16 bytes.
        String aesKey = CipherHelper.getInstance().toAesKey(randomString.toString());
        randomString.setLength(0);
        Gson gson = new Gson();
        MD_AES_PARAM md_aes_param = new MD_AES_PARAM();
        // Hashes twice: the first group of fields is MD5-hashed, that digest is joined with the
        // remaining fields and the time plus a fixed offset, and the result is hashed again. The
        // hash is written back into the object so it is serialised along with the other fields.
        md_aes_param.md5 = HashUtils.md5(HashUtils.md5(md_aes_param.h_serial+md_aes_param.mac+md_aes_param.tk+md_aes_param.m_key) +md_aes_param.appid+md_aes_param.application_id+md_aes_param.ver+md_aes_param.h_model+md_aes_param.h_id+md_aes_param.h_boarrd+md_aes_param.h_brand+md_aes_param.device+ (md_aes_param.time + 285701L));
        String json = gson.toJson(md_aes_param);
        Objects.requireNonNull(CipherHelper.getInstance());
        String token;
        try {
            byte[] bytes = aesKey.getBytes();

            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(1, secretKeySpec, new IvParameterSpec(aesKey.getBytes()));
            // Mode 1 is Cipher.ENCRYPT_MODE. Base64 flag 0 inserts line breaks, so line separators
            // are removed to give a single-line token.
            token = Base64.encodeToString(instance.doFinal(json.getBytes()), 0).replaceAll(System.getProperty("line.separator"), "");
        } catch (Exception e) {
            e.printStackTrace();
            token = null;
        }
        InputStream stream = null;
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            // Public key from assets, PEM header and footer lines skipped
            try {
                // Lines starting with '-', such as the BEGIN and END markers, are skipped; the
                // remaining lines are collected for Base64 decoding.
                stream = context.getResources().getAssets().open("pub.key");
                bufferedReader = new BufferedReader(new InputStreamReader(stream));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    } else if (readLine.charAt(0) != '-') {
                        sb.append(readLine);
                        sb.append('\r');
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                }
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            // Holds the Base64 body of an X.509 SubjectPublicKeyInfo key, which X509EncodedKeySpec
            // expects after decoding.
            String publicKeyText = sb.toString();
            sb.setLength(0);
            String encryptedKey = "";
            try {
                byte[] aesKeyBytes = aesKey.getBytes("utf-8");
                byte[] keyBytes = Base64.decode(publicKeyText, 0);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
                Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                // Mode 1 is Cipher.ENCRYPT_MODE; only the holder of the matching private key can
                // recover the AES key and then decrypt the token.
                rsaCipher.init(1, publicKey);
                encryptedKey = Base64.encodeToString(rsaCipher.doFinal(aesKeyBytes), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", token, new boolean[0]);
            httpParams.put("key", encryptedKey, new boolean[0]);
            return httpParams;
        } catch (Throwable thrown) {
            // Lets any checked exception escape without a throws clause on this method.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds "87" plus the decimal lengths of six build strings and the serial, appends the MAC
     * address, and returns the MD5 as 32 uppercase hex digits. The lengths are concatenated, not
     * summed, because the expression starts with a String. For example, six lengths of 5 and
     * serial "unknown" give "875555557". Any exception while reading these leaves the prefix
     * empty.
     */
    public static String getDeviceMd5() {
        String prefix = "";
        try {
            prefix = "87" + Build.BOARD.length() + Build.DEVICE.length() + Build.ID.length() + Build.BRAND.length() + Build.PRODUCT.length() + Build.MODEL.length() + getSerialNumber().length();
        } catch (Exception ignored) {
        }
        String newBuilder = TextHelper.newBuilder(prefix).append(getMacAddress()).toString();
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The input is made of digits and hex characters, so its char length equals its byte
        // length under the default charset.
        messageDigest.update(newBuilder.getBytes(), 0, newBuilder.length());
        byte[] digest = messageDigest.digest();
        String hex = new String();
        for (int i = 0; i < digest.length; i++) {
            int value = digest[i] & 255;
            // A byte of 15 or less gets a leading zero, so each byte yields two digits: 0x0A
            // becomes "0a", and after upper-casing "0A".
            if (value <= 15) {
                hex = TextHelper.concatTwo(hex, "0");
            }
            hex = TextHelper.newBuilder(hex).append(Integer.toHexString(value)).toString();
        }
        return hex.toUpperCase();
    }

    public static String getDomainUrl(String defaultUrl) {
        return Hawk.get("domain_url", defaultUrl);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds half up for positive values. For example, 3dp at
        // density 1.5 gives 4.5 + 0.5, which is 5.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static boolean isValidSize(int width, int height) {
        // Rejects Integer.MIN_VALUE in either dimension and anything wider than 512 or taller than
        // 384. Zero and other negative sizes pass.
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
    }

    public static void checkArgument(boolean condition, @NonNull String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void installApk(Context context, String path) {
        try {
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uriForFile = FileProvider.getUriForFile(context, "com.weldano.xo.fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every interface and formats the hardware address of a name match as colon-separated
     * hex, then lowercases it and strips the colons. For example, bytes 0A 1B give "0a1b". If
     * several interfaces match, the last one wins. Returns "" when nothing matches, the address is
     * empty, or enumeration fails.
     */
    public static String getMacByInterface(String name) {
        String mac = "";
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface nextElement = networkInterfaces.nextElement();
                if (name.equals(nextElement.getName())) {
                    byte[] hardwareAddress = nextElement.getHardwareAddress();
                    if (!(hardwareAddress == null || hardwareAddress.length == 0)) {
                        StringBuilder sb = new StringBuilder();
                        sb.setLength(0);
                        for (byte b : hardwareAddress) {
                            // Formatter adds 256 to a negative Byte under %X, so every byte prints
                            // as exactly two digits.
                            sb.append(String.format("%02X:", new Object[]{Byte.valueOf(b)}));
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        mac = sb.toString().toLowerCase(Locale.ENGLISH).replaceAll(":", "");
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * Returns the first line of the sysfs file as written, colons included; returns null if the
     * file is missing or unreadable. getMacAddress normalises the result.
     */
    public static String readEth0Address() {
        BufferedReader bufferedReader = null;
        try {
            if (!new File("/sys/class/net/eth0/address").exists()) {
                return null;
            }
            try {
                try {
                    try {
                        bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/sys/class/net/eth0/address"))));
                        return bufferedReader.readLine();
                    } finally {
                        try {
                            if (bufferedReader != null) {
                                bufferedReader.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (FileNotFoundException e2) {
                    return null;
                }
            } catch (IOException e3) {
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static String getMacAddress() {
        // Fallback order: eth0 through NetworkInterface, then the sysfs file stripped of colons
        // and lowercased, then the address-based scan. Returns "" when all of them give nothing.
        String macByInterface = getMacByInterface("eth0");
        String mac = macByInterface;
        if (!TextUtils.isEmpty(macByInterface)) {
            mac = getMacByInterface("eth0");
        } else if (!TextUtils.isEmpty(readEth0Address())) {
            mac = readEth0Address().replace(":", "").toLowerCase();
        } else if (!TextUtils.isEmpty(getInterfaceMacAddress())) {
            mac = getInterfaceMacAddress();
        } else {
            mac = "";
        }
        return mac;
    }

    /**
     * Ignores wildcard, loopback and non-IPv4 addresses. A site-local address records its
     * interface's hardware address and scanning continues; a routable, non-link-local address
     * records it and leaves that interface's address loop. Because the break exits only the inner
     * loop, a later interface can still replace the value. Returns null if no address qualifies.
     */
    public static final String getInterfaceMacAddress() {
        String mac;
        byte[] hardwareAddress = null;
        try {
            for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces != null && networkInterfaces.hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (!address.isAnyLocalAddress() && (address instanceof Inet4Address) && !address.isLoopbackAddress()) {
                        if (address.isSiteLocalAddress()) {
                            hardwareAddress = networkInterface.getHardwareAddress();
                        } else if (!address.isLinkLocalAddress()) {
                            hardwareAddress = networkInterface.getHardwareAddress();
                            break;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (hardwareAddress != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < hardwareAddress.length; i++) {
                // toHexString sign-extends negative bytes, so -86 gives "ffffffaa". Prefixing "00"
                // and keeping the last two characters yields "aa", and 5 becomes "005", then "05".
                String hexString = Integer.toHexString(hardwareAddress[i]);
                String newBuilder = TextHelper.newBuilder("00").append(hexString).toString();
                stringBuffer.append(newBuilder.substring(newBuilder.length() - 2));
            }
            mac = stringBuffer.substring(0, stringBuffer.length()).toLowerCase();
        } else {
            mac = null;
        }
        return mac;
    }

    public static String getSerialNumber() {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // SystemProperties.get(key, default) is static, so the receiver passed to invoke is
            // ignored. The call returns "unknown" when the property is unset.
            return (String) cls.getMethod("get", String.class, String.class).invoke(cls, "ro.boot.serialno", "unknown");
        } catch (Exception e) {
            e.printStackTrace();
            return "unknown";
        } catch (Throwable ignored) {
            return "unknown";
        }
    }

    public static boolean isChineseLanguage() {
        // Compares only the language code, so every Chinese region, including zh_TW and zh_HK,
        // matches.
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    public static boolean isHongKongLocale() {
        // Compares the whole locale string, so a locale carrying a script or extra variant does
        // not match.
        return Locale.getDefault().toString().equals("zh_HK");
    }

    public static boolean isTaiwanLocale() {
        return Locale.getDefault().toString().equals("zh_TW");
    }

    public static boolean isMediaContentUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    public static boolean isLiveShowTime() {
        return Hawk.get("live_show_time", Boolean.FALSE).booleanValue();
    }

    /**
     * Tries each parser in list order on one stream. The stream is marked once and reset after
     * every attempt, so each parser, and then the caller, reads from the start. The first type
     * other than UNKNOWN wins. A stream without mark support is wrapped in Glide's buffered
     * stream, and the 5 MiB mark limit bounds how far a parser may read before reset fails.
     */
    public static ImageHeaderParser.ImageType getImageType(List<ImageHeaderParser> list, @Nullable InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        int i = 0;
        while (i < size) {
            ImageHeaderParser parser = list.get(i);
            ImageHeaderParser.ImageType type;
            try {
                type = parser.getType(inputStream);
            } catch (Throwable e) {
                // Resets before rethrowing so the caller gets the stream back at its start even
                // after a parser error.
                inputStream.reset();
                throw e;
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                inputStream.reset();
                return type;
            }
            inputStream.reset();
            i++;
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Follows the same mark-and-reset pattern as getImageType; -1 means no parser reported an
     * orientation.
     */
    public static int getOrientation(List<ImageHeaderParser> list, @Nullable InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        int i = 0;
        while (i < size) {
            ImageHeaderParser parser = list.get(i);
            int orientation;
            try {
                orientation = parser.getOrientation(inputStream, arrayPool);
            } catch (Throwable e) {
                inputStream.reset();
                throw e;
            }
            if (orientation != -1) {
                inputStream.reset();
                return orientation;
            }
            inputStream.reset();
            i++;
        }
        return -1;
    }

    public static int getDohUrlType() {
        // Defaults to 0 when nothing has been stored through setDohUrlType.
        return Hawk.get("doh_url", 0).intValue();
    }

    public static void setDohUrlType(int type) {
        Hawk.put("doh_url", type);
    }

    /**
     * The unchecked cast to T makes the compiler treat the throwable as unchecked, so checked
     * exceptions propagate undeclared. The RuntimeException return type lets callers write "throw
     * rethrow(...)" so the branch counts as terminating.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
