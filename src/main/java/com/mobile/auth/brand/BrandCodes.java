/*
 * Maps the device's Build.BRAND to an integer code: detectBrand picks a BrandType, and toCode
 * turns it into 0 for Huawei, 1 for Samsung, or -1.
 */
package com.mobile.auth.brand;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint("NewApi")
public class BrandCodes {
    public static enum BrandType {
        UNKNOWN,
        SAMSUNG,
        HUAWEI
    }

    static int brandCode() {
        return toCode(detectBrand());
    }

    private static int toCode(BrandType b) {
        // Stays -1 for UNKNOWN, whose arm assigns nothing.
        int code = -1;
        switch (b) {
            case HUAWEI -> {
                code = 0;
            }
            case SAMSUNG -> {
                code = 1;
            }
            case UNKNOWN ->
            {
            }
        }
        return code;
    }

    private static BrandType detectBrand() {
        String brand = Build.BRAND;
        // Case-insensitive, so "SAMSUNG" also matches; other brands end as UNKNOWN.
        if (brand.equalsIgnoreCase("samsung")) {
            return BrandType.SAMSUNG;
        }
        if (brand.equalsIgnoreCase("Huawei"))
            return BrandType.HUAWEI;

        return BrandType.UNKNOWN;
    }


}
