package com.renlelio.mshield.hsof.util;

import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.ParamConstant;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.User;

import java.lang.reflect.Field;

/**
 * Converts the SafeBox interface's subjects and key info into the MKey layer's, which have the
 * same fields.
 */
public class SubjectUtil {

    public static User userSubject(ApplyInfo applyInfo) {
        return copyFields(applyInfo, new User());
    }

    public static Enterprise enterpriseSubject(ApplyInfo applyInfo) {
        return copyFields(applyInfo, new Enterprise());
    }

    public static EncKeyInfo convertEncKeyInfo(com.renlelio.mshield.hsof.interfaces.EncKeyInfo encKeyInfo) {
        return encKeyInfo == null ? null : copyFields(encKeyInfo, new EncKeyInfo());
    }

    /** The key length of a key algorithm: 2048 for "RSA", 256 for "SM2_1". */
    public static int keyLength(String algorithm) {
        // Anything but "RSA", null included, gets 256.
        return AlgorithmConstants.RSA_SymAlg.equals(algorithm) ? ParamConstant.ALG_KEY_LEN_2048 : ParamConstant.ALG_KEY_LEN_256;
    }

    private static <T> T copyFields(Object from, T to) {
        // Walks only the target's own declared fields. Inherited fields and fields only the source
        // has are never copied, and names must match exactly.
        for (Field field : to.getClass().getDeclaredFields()) {
            try {
                // A missing source field or a type mismatch is swallowed, leaving that target
                // field at its default.
                Field source = from.getClass().getDeclaredField(field.getName());
                // Both sides are opened because the fields may be private.
                source.setAccessible(true);
                field.setAccessible(true);
                field.set(to, source.get(from));
            } catch (Exception e) {
                // a field that only the target has stays unset
            }
        }
        return to;
    }
}
