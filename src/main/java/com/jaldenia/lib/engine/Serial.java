/*
 * Computes the SHA-1 fingerprint of the app's first signing certificate as colon-separated
 * uppercase hex pairs. getCertificateSHA1Fingerprint reads the signature from the package manager,
 * parses it as X.509, hashes the encoded certificate and formats the hash with byte2HexFormatted.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

class Serial
{
    public Serial()
    {
    }

    /**
     * Bytes 0x0A and 0xFF give "0A:FF"; an empty array gives "".
     */
    public static String byte2HexFormatted(byte [] arr)
    {
        String str;
        StringBuilder str2 = new StringBuilder(arr.length * 2);

        for (int i = 0; i < arr.length; i++)
        {
            // Negative bytes are sign-extended, e.g. (byte)0xAB gives "ffffffab", so only the last
            // two characters are kept below; 0x05 gives "5", which is padded to "05".
            str = Integer.toHexString(arr[i]);
            int l = str.length();

            if (l == 1)
            {
                str = "0" + str;
            }

            if (l > 2)
            {
                str = str.substring(l - 2, l);
            }

            str2.append(str.toUpperCase());

            if (i < (arr.length - 1))
            {
                str2.append(':');
            }
        }

        return str2.toString();
    }

    public String getCertificateSHA1Fingerprint(
            Context context)
    {
        final PackageManager pm = context.getPackageManager();
        final String packageName = context.getPackageName();
        PackageInfo packageInfo = null;

        try
        {
            // GET_SIGNATURES returns the signing certificates; only the first one is used below.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }

        final byte[] certificateBytes = packageInfo.signatures[0].toByteArray();
        final InputStream input = new ByteArrayInputStream(certificateBytes);
        CertificateFactory factory = null;

        try
        {
            // Each checked exception in this method is caught and ignored.
            factory = CertificateFactory.getInstance("X509");
        }
        catch (CertificateException e)
        {
        }

        X509Certificate certificate = null;

        try
        {
            certificate = (X509Certificate) factory.generateCertificate(input);
        }
        catch (CertificateException e)
        {
        }

        byte[] sha1Bytes = null;
        String sha1String = null;

        try
        {
            // If hashing or encoding fails, sha1String stays null and null is returned.
            sha1Bytes = MessageDigest.getInstance("SHA1").digest(certificate.getEncoded());
            sha1String = byte2HexFormatted(sha1Bytes);
        }
        catch (NoSuchAlgorithmException| CertificateEncodingException e)
        {

        }

        return sha1String;
    }
}
