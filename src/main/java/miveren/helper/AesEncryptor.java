package miveren.helper;

import com.jalbero.base.utils.LYAesUtils;

/**
 * Encrypts the JSON body of a request with the app's AES setting, the one LYAesUtils holds
 * (AES/CBC/PKCS5Padding, Base64 text); the task server decrypts it with the same.
 */
public class AesEncryptor {

    public static String encrypt(String content) {
        return LYAesUtils.encrypt(content);
    }
}
