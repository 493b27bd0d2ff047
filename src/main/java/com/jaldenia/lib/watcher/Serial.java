/*
 * Computes the SHA-1 fingerprint of the app's own signing certificate as colon-separated uppercase
 * hex, such as "0A:FF:...". getCertificateSHA1Fingerprint loads the package's signatures, parses
 * the first one as an X.509 certificate, hashes its encoded form and hands the digest bytes to
 * byte2HexFormatted.
 */
package com.jaldenia.lib.watcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Objects;

class Serial
{
    private static String byte2HexFormatted(byte[] arr)
    {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++)
        {
            // toHexString sign-extends negative bytes, so (byte)0xFF becomes "ffffffff" and only
            // its last two digits are kept. A single digit such as "a" is padded to "0a", then
            // uppercased to "0A".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0".concat(h);
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }

        return str.toString();
    }

    public Serial() { }

    @SuppressLint("PackageManagerGetSignatures")
    public String getCertificateSHA1Fingerprint(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {}
        // A failed package lookup leaves packageInfo null, so this throws NullPointerException
        // instead of returning.
        Objects.requireNonNull(packageInfo);
        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is used when the package reports several.
        byte[] cert = signatures[0].toByteArray();

        InputStream input   = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {}
        X509Certificate c = null;
        try {
            Objects.requireNonNull(cf);
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {}
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            Objects.requireNonNull(c);
            // The digest covers the whole encoded certificate, not only its public key. A missing
            // SHA1 algorithm or an encoding error leaves the result null.
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException | CertificateEncodingException e1) {}
        return hexString;
    }
}
