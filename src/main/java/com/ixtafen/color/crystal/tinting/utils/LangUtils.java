/*
 * Picks one of this class's integer language codes from the device's locale settings. On Android N
 * and later it walks the configured locale list in the user's preference order and returns the
 * first supported language. Earlier versions check only the single configuration locale. When
 * nothing matches, the result is ENG, so the public method never returns NONE.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class LangUtils {

    /**
     * Internal "unsupported" marker that lets the public method move on to the next locale. It is
     * kept out of the Lang annotation because callers never receive it.
     */
    private static final int NONE = -1;
    public static final int ZH = 0;
    public static final int ZH_R_CN = 1;
    public static final int ENG = 2;
    public static final int KO_KR = 3;
    public static final int DE = 4;
    public static final int ES = 5;
    public static final int FR = 6;
    public static final int IT = 7;
    public static final int JA = 8;
    public static final int PT = 9;
    public static final int RO = 10;
    public static final int RU = 11;
    public static final int UK = 12;


    /**
     * With SOURCE retention the annotation exists only for lint checks on arguments and return
     * values, so any value added to the constants must also be listed here.
     */
    @IntDef({LangUtils.ZH, LangUtils.ZH_R_CN, LangUtils.ENG, LangUtils.KO_KR,
            LangUtils.DE, LangUtils.ES, LangUtils.FR, LangUtils.IT,
             LangUtils.JA, LangUtils.PT, LangUtils.RO, LangUtils.RU, LangUtils.UK
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Lang {}

    public static int selectFirstLanguage(Context context) {
        Configuration sysConfiguration = context.getResources().getConfiguration();
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeLists = sysConfiguration.getLocales();
            // Example: for the list [sv-SE, de-DE, en-US], sv maps to NONE and de maps to DE, so
            // DE is returned and en-US is never checked.
            for (int i = 0; i < localeLists.size(); i++) {
                result = selectFirstLanguage(localeLists.get(i));
                if (result != NONE) {
                    return result;
                }
            }
        } else {
            result = selectFirstLanguage(sysConfiguration.locale);
            if (result != NONE) {
                return result;
            }
        }
        // Reached when no locale matched, including an empty locale list.
        return ENG; // Eng
    }

    private static int selectFirstLanguage(Locale locale) {// map a locale to a supported language, or NONE
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        // Both sides go through Locale's own handling of language codes, so the comparison uses
        // the same form that getLanguage reports.
        if (lang.equals(new Locale("zh").getLanguage())) {
            // The country is compared without regard to case. zh-CN gives ZH_R_CN, while zh-TW,
            // zh-HK or a bare zh with no country all give ZH.
            if (country.equalsIgnoreCase("CN")) {
                return  ZH_R_CN;
            } else {
                return  ZH;//"系统语言为中文，但非中国"
            }
        } else if (lang.equals(new Locale("en").getLanguage())) {
            return  ENG;
        } else if (lang.equals(new Locale("ko").getLanguage())) {
            return  KO_KR;
        } else if (lang.equals(new Locale("de").getLanguage())) {
            return  DE;
        } else if (lang.equals(new Locale("es").getLanguage())) {
            return  ES;
        } else if (lang.equals(new Locale("fr").getLanguage())) {
            return  FR;
        } else if (lang.equals(new Locale("it").getLanguage())) {
            return  IT;
        } else if (lang.equals(new Locale("ja").getLanguage())) {
            return JA;
        } else if (lang.equals(new Locale("pt").getLanguage())) {
            return PT;
        } else if (lang.equals(new Locale("ro").getLanguage())) {
            return RO;
        } else if (lang.equals(new Locale("ru").getLanguage())) {
            return RU;
        } else if (lang.equals(new Locale("uk").getLanguage())) {
            return UK;
        } else {
            return NONE; // 系统语言不支持，使用英文
        }
    }
}
