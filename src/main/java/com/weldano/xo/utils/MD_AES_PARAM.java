/*
 * Gathers device, credential and locale values into public fields, all computed once at
 * construction. Field initializers copy Build values. The constructor then derives tk and m_key,
 * each an upper-case MD5 hex of a digit string built from Build field lengths followed by the eth0
 * MAC address. It also records the wlan0 MAC, a timestamp in seconds, the SDK level and the
 * default locale. toString renders most fields as text.
 */
package com.weldano.xo.utils;

import app.text.TextHelper;
import app.util.ScreenUtils;

import com.weldano.xo.App;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class MD_AES_PARAM {
    /**
     * Seconds since the epoch, set in the constructor.
     */
    public long time;
    public int ver = 8;
    public String mac;
    public String wifi_mac;
    public String h_model = android.os.Build.MODEL;
    public String h_serial = android.os.Build.SERIAL;
    public String h_boarrd = android.os.Build.BOARD;
    public String h_brand = android.os.Build.BRAND;
    public String h_cpu_abi_2;
    public String h_hardware = android.os.Build.HARDWARE;
    public String h_id = android.os.Build.ID;
    public String app_cache;
    public String appid = "8898";
    public String tk;
    public String m_key;
    public String gj;
    public String lag;
    public String h_cpu_abi = android.os.Build.CPU_ABI;
    public String application_id = "com.weldano.xo";
    public String device = android.os.Build.DEVICE;
    public String md5;


    /**
     * Field initializers run before this body, so h_cpu_abi is already set when its length is read
     * below. Both account and mac take App.deviceId.
     */
    public MD_AES_PARAM() {
        this.h_cpu_abi_2 = android.os.Build.CPU_ABI2;
        this.account = App.deviceId;
        this.pwd = App.devicePassword;
        mac = App.deviceId;
        String str = "";
        try {
            StringBuilder sb = new StringBuilder();
            // Lengths are appended as decimal numbers with no separator, so different devices can
            // produce the same string. BOARD length 5, CPU_ABI "armeabi-v7a" (11), DEVICE 6 and ID
            // 8 give "3551168", and so would lengths 5, 1, 16 and 8.
            sb.append("35");
            sb.append(android.os.Build.BOARD.length());
            sb.append(h_cpu_abi.length());
            sb.append(android.os.Build.DEVICE.length());
            sb.append(android.os.Build.ID.length());
            str = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // tk: upper-case MD5 hex of build field lengths plus the ethernet MAC
        StringBuilder newBuilder = TextHelper.newBuilder(str);
        newBuilder.append(ScreenUtils.getMacAddress("eth0"));
        String sb2 = newBuilder.toString();
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        }
        messageDigest.update(sb2.getBytes(), 0, sb2.length());
        byte[] digest = messageDigest.digest();
        String s = new String();
        // Each byte is masked to 0..255 and padded to two hex digits, so a byte of 10 becomes "0a"
        // rather than "a". The 16-byte digest therefore always yields 32 characters before
        // upper-casing.
        for (int i = 0; i < digest.length; i++) {
            String hexString = Integer.toHexString(digest[i] & 255);
            if ((digest[i] & 255) <= 15) {
                s = TextHelper.concatTwo(s, "0");
            }
            s = TextHelper.newBuilder(s).append(hexString).toString();
        }
        this.tk = s.toUpperCase();
        String str3 = "";
        try {
            // Each appended digit is a length parity, 0 or 1, so the string is always "35" plus
            // eight digits. For example, lengths 5, 11, 6, 8, 7, 4, 4 and 5 give "3511001101".
            StringBuilder mBuilder = TextHelper.newBuilder("35");
            mBuilder.append(android.os.Build.BOARD.length() % 2);
            mBuilder.append(android.os.Build.CPU_ABI.length() % 2);
            mBuilder.append(android.os.Build.DEVICE.length() % 2);
            mBuilder.append(android.os.Build.ID.length() % 2);
            mBuilder.append(android.os.Build.MANUFACTURER.length() % 2);
            mBuilder.append(android.os.Build.PRODUCT.length() % 2);
            mBuilder.append(android.os.Build.TYPE.length() % 2);
            mBuilder.append(android.os.Build.USER.length() % 2);
            str3 = mBuilder.toString();
        } catch (Exception e3) {

        }
        // m_key: upper-case MD5 hex of build field length parities plus the ethernet MAC
        StringBuilder newBuilder2 = TextHelper.newBuilder(str3);
        newBuilder2.append(ScreenUtils.getMacAddress("eth0"));
        String sb3 = newBuilder2.toString();
        MessageDigest messageDigest2 = null;
        try {
            messageDigest2 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e4) {
            e4.printStackTrace();
        }
        messageDigest2.update(sb3.getBytes(), 0, sb3.length());
        byte[] digest2 = messageDigest2.digest();
        String s2 = new String();
        for (int i2 = 0; i2 < digest2.length; i2++) {
            String hexString2 = Integer.toHexString(digest2[i2] & 255);
            if ((digest2[i2] & 255) <= 15) {
                s2 = TextHelper.concatTwo(s2, "0");
            }
            s2 = TextHelper.newBuilder(s2).append(hexString2).toString();
        }
        this.m_key = s2.toUpperCase();
        // wifi_mac comes from wlan0, while tk and m_key use eth0, so a different wired MAC changes
        // both derived identifiers.
        this.wifi_mac = ScreenUtils.getMacAddress("wlan0");
        // Integer division by 1000 truncates to whole seconds.
        this.time = System.currentTimeMillis() / 1000;
        this.android_sdk = android.os.Build.VERSION.SDK_INT;
        this.gj = Locale.getDefault().getCountry();
        this.lag = Locale.getDefault().getLanguage();
    }

    /**
     * These fields are declared after the constructor but are still assigned by it; where they are
     * declared does not affect initialization.
     */
    public int android_sdk;
    public String pwd;
    public String account;

    @Override
    public String toString() {
        // Output lists fields in a fixed order, with string values quoted and numeric values bare.
        // account, pwd, application_id, device and md5 are not included.
        StringBuilder newBuilder = TextHelper.newBuilder("MD_AES_PARAM{");
        newBuilder.append("mac='");
        TextHelper.appendWithChar(newBuilder, mac, '\'', ", wifi_mac='");
        TextHelper.appendWithChar(newBuilder, wifi_mac, '\'', ", appid='");
        TextHelper.appendWithChar(newBuilder, appid, '\'', ", tk='");
        TextHelper.appendWithChar(newBuilder, this.tk, '\'', ", m_key='");
        TextHelper.appendWithChar(newBuilder, this.m_key, '\'', ", h_model='");
        TextHelper.appendWithChar(newBuilder, this.h_model, '\'', ", h_boarrd='");
        TextHelper.appendWithChar(newBuilder, this.h_boarrd, '\'', ", h_brand='");
        TextHelper.appendWithChar(newBuilder, this.h_brand, '\'', ", h_hardware='");
        TextHelper.appendWithChar(newBuilder, this.h_hardware, '\'', ", h_serial='");
        TextHelper.appendWithChar(newBuilder, this.h_serial, '\'', ", h_cpu_abi='");
        TextHelper.appendWithChar(newBuilder, this.h_cpu_abi, '\'', ", h_cpu_abi_2='");
        TextHelper.appendWithChar(newBuilder, this.h_cpu_abi_2, '\'', ", h_id='");
        TextHelper.appendWithChar(newBuilder, this.h_id, '\'', ", app_cache='");
        TextHelper.appendWithChar(newBuilder, this.app_cache, '\'', ", gj='");
        TextHelper.appendWithChar(newBuilder, this.gj, '\'', ", lag='");
        TextHelper.appendWithChar(newBuilder, this.lag, '\'', ", android_sdk=");
        newBuilder.append(this.android_sdk);
        newBuilder.append(", time=");
        newBuilder.append(this.time);
        newBuilder.append(", ver=");
        newBuilder.append(this.ver);
        newBuilder.append('}');
        return newBuilder.toString();
    }
}
