/*
 * Collects unrelated static helpers with no shared fields: a lookup from the device's model string
 * to a readable device name, support code for the ACRA crash reporter (toast, installation id
 * file, JSON map output, plugin configuration lookup and class validation), MAC address
 * normalizing and formatting, HTTP method and status classification, a factory that picks the
 * protocol client from the key's software version, and precondition checks. Each method reads only
 * its arguments, Build fields, the calling thread's Looper, or content and files reached through a
 * Context. The installation id path writes a random UUID once through writeStringToFile and reads
 * it back on every call. The stream helpers release what they open through closeQuietly. The MAC
 * helpers are layered: normalizeMacAddress strips colons and upper-cases, and formatMacAddress and
 * isKnownMacPrefix both build on it.
 */
package android.arch.persistence.room;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.internal.Objects;
import com.luseen.simplepermission.permissions.Permission;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.acra.ACRA;
import org.acra.attachment.AcraContentProvider;
import org.acra.config.ACRAConfigurationException;
import org.acra.config.Configuration;
import org.acra.config.CoreConfiguration;
import org.acra.log.ACRALog;
import org.acra.util.Installation;
import org.acra.util.StreamReader;
import org.json.JSONObject;

import dk.telsazo.ep.IEpClient;
import dk.telsazo.ep.Key;
import dk.telsazo.ep.repack.LockClient;
import dk.telsazo.ep.repack.SecureEpClient;
import unnamed.PackageHelper;
import unnamed.TextBuilder;

public class f {
   // Maps Build.MODEL to a readable device name, or returns the fallback when the model is unknown.
   public static String getDeviceFriendlyName(String fallbackName) {
      // Build.MODEL is the model string the platform reports for the running device; nothing is
      // cached, so every call runs the normalizing and the comparison chain again.
      String model = Build.MODEL;
      // TextUtils.isEmpty is true for both null and a zero-length string, and this guard is what
      // makes the charAt(0) in the switch below safe; without it an empty model would throw
      // StringIndexOutOfBoundsException.
      if(TextUtils.isEmpty(model)) {
         return fallbackName;
      }
      // The table below stores each model with underscores in place of its spaces.
      model = model.replace(' ', '_');

      // Branching on the upper-cased first character keeps each lookup to one chain of exact,
      // case-sensitive equals checks. Upper-casing only picks the branch: the stored text must
      // still match exactly, so "NEXUS_5" would not match "Nexus_5". Example: Build.MODEL "Nexus
      // 5" becomes "Nexus_5", enters case 'N' and returns "Nexus 5"; "Nexus 11" becomes
      // "Nexus_11", matches nothing in that chain and returns the fallback.
      switch(Character.toUpperCase(model.charAt(0))) {
         case 'A':
            if("ASUS_Transformer_Pad_TF700T".equals(model)) {
               return "ASUS Transformer Pad TF700T";
            }

            if("ASUS_T00J".equals(model)) {
               return "Asus ZenFone 5";
            }

            if("ADR6350".equals(model)) {
               return "HTC Droid Incredible 2";
            }

            if("ALCATEL_ONE_TOUCH_7041X".equals(model)) {
               return "Alcatel One Touch Pop C7";
            }

            if("ALCATEL_ONE_TOUCH_Fierce".equals(model)) {
               return "ALCATEL ONE TOUCH Fierce";
            }

            if("ADR6400L".equals(model)) {
               return "HTC Thunderbolt";
            }

            if("ALCATEL_ONE_TOUCH_5035X".equals(model)) {
               return "Alcatel One Touch X Pop";
            }

            if("A1-810".equals(model)) {
               return "Acer Iconia A1-810";
            }

            if("Aquaris_E4.5".equals(model)) {
               return "bq Aquaris E4.5";
            }

            if("ASUS_Transformer_Pad_TF300T".equals(model)) {
               return "Asus Transformer Pad";
            }

            if("A0001".equals(model)) {
               return "OnePlus One";
            }

            if("ADR6425LVW".equals(model)) {
               return "HTC Rezound 4G";
            }

            if("ADR6410LVW".equals(model)) {
               return "HTC Droid Incredible 4G";
            }

            if("ADR6330VW".equals(model)) {
               return "HTC Rhyme";
            }

            if("ADR6300".equals(model)) {
               return "HTC Droid Incredible";
            }

            // Every chain ends by returning the caller's fallback, so an unlisted model whose
            // first letter has a chain gets the same result as an empty model.
            return fallbackName;
         // Both entries in this chain start with lower-case "bq"; they reach it only because the
         // switch key is upper-cased.
         case 'B':
            if("bq_Aquaris_5".equals(model)) {
               return "bq Aquaris 5";
            }

            if("bq_Aquaris_5_HD".equals(model)) {
               return "bq Aquaris 5 HD";
            }

            return fallbackName;
         case 'C':
            if("C6833".equals(model)) {
               return "Sony Xperia Z Ultra";
            }

            if("C6903".equals(model)) {
               return "Sony Xperia Z1";
            }

            if("C5170".equals(model)) {
               return "Kyocera Hydro";
            }

            if("C2105".equals(model)) {
               return "Sony Xperia L";
            }

            if("C1905".equals(model)) {
               return "Sony Xperia M";
            }

            if("C6916".equals(model)) {
               return "Sony Xperia Z1S";
            }

            if("C5302".equals(model)) {
               return "Xperia SP";
            }

            if("C5303".equals(model)) {
               return "Sony Xperia SP";
            }

            if("C5306".equals(model)) {
               return "Xperia SP";
            }

            if("CUBOT_ONE".equals(model)) {
               return "Cubot One";
            }

            if("CM990".equals(model)) {
               return "Huawei Evolution III";
            }

            if("C5155".equals(model)) {
               return "Kyocera Rise";
            }

            if("C6606".equals(model)) {
               return "Sony Xperia Z";
            }

            if("C6603".equals(model)) {
               return "Sony Xperia Z";
            }

            return fallbackName;
         case 'D':
            if("DROID_BIONIC".equals(model)) {
               return "Motorola Droid Bionic";
            }

            if("DROID_Pro".equals(model)) {
               return "Motorola Droid Pro";
            }

            if("D5803".equals(model)) {
               return "Sony Xperia Z3 Compact";
            }

            if("D6603".equals(model)) {
               return "Sony Xperia Z3";
            }

            if("D6503".equals(model)) {
               return "Sony Xperia Z2";
            }

            if("DROID_RAZR".equals(model)) {
               return "Motorola Droid Razr";
            }

            if("DROID2_GLOBAL".equals(model)) {
               return "Motorola Droid 2 Global";
            }

            if("D5833".equals(model)) {
               return "Xperia Z3 Compact";
            }

            if("DROID_X2".equals(model)) {
               return "Motorola Droid X2";
            }

            if("D6653".equals(model)) {
               return "Sony Xperia Z3";
            }

            if("D2316".equals(model)) {
               return "Xperia M2";
            }

            if("D2005".equals(model)) {
               return "Sony Xperia E1";
            }

            if("Droid".equals(model)) {
               return "Motorola Droid";
            }

            if("DROID4".equals(model)) {
               return "Motorola Droid 4";
            }

            if("DROID2".equals(model)) {
               return "Motorola Droid 2";
            }

            if("DROID3".equals(model)) {
               return "Motorola Droid 3";
            }

            if("DROIDX".equals(model)) {
               return "Motorola Droid X";
            }

            if("D5503".equals(model)) {
               return "Sony Xperia Z1";
            }

            if("DROID_RAZR_HD".equals(model)) {
               return "Motorola Droid Razr HD";
            }

            // Several model codes share one name by joining exact matches with ||, so a
            // neighbouring code that is not listed, such as "D2304", still falls through to the
            // fallback.
            if("D2305".equals(model) || "D2306".equals(model) || "D2302".equals(model)) {
               return "Xperia M2";
            }

            if("D2303".equals(model)) {
               return "Sony Xperia M2";
            }

            if("Desire_HD".equals(model)) {
               return "HTC Desire HD";
            }

            return fallbackName;
         case 'E':
            if("EVO".equals(model)) {
               return "HTC Evo";
            }

            return fallbackName;
         case 'F':
         // These six letters have no entries, so their shared case returns the fallback at once
         // without any comparisons.
         case 'J':
         case 'R':
         case 'U':
         case 'W':
         case 'Y':
            return fallbackName;
         // This is the longest chain apart from 'S'; an unmatched model starting with G runs
         // through every check before returning the fallback.
         case 'G':
            if("GT-I9295".equals(model)) {
               return "Samsung Galaxy S4 Active";
            }

            if("GT-I9000".equals(model)) {
               return "Samsung Galaxy S";
            }

            if("GT-I9001".equals(model)) {
               return "Samsung Galaxy S Plus";
            }

            if("GT-N8013".equals(model)) {
               return "Samsung Galaxy Note 10.1";
            }

            // This model string starts with a lower-case g and reaches the G chain only through
            // the upper-cased switch key.
            if("google_sdk".equals(model)) {
               return "Android Emulator";
            }

            if("GT-I9305T".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("GT-N8010".equals(model)) {
               return "Samsung Galaxy Note 10.1";
            }

            if("GT-I9070".equals(model)) {
               return "Samsung Galaxy S Advance";
            }

            if("GT-S5360".equals(model)) {
               return "Samsung Galaxy Y";
            }

            if("GT-P5210".equals(model)) {
               return "Samsung Galaxy Tab 3 10.1";
            }

            if("GT-N7000".equals(model)) {
               return "Samsung Galaxy Note";
            }

            if("GT-I9300T".equals(model) || "GT-I9300".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("GT-S5570".equals(model)) {
               return "Samsung Galaxy Mini";
            }

            if("GT-N8000".equals(model)) {
               return "Samsung Galaxy Note 10.1";
            }

            if("GT-I9063T".equals(model)) {
               return "Samsung Galaxy Grand Neo Duos";
            }

            if("GT-I9305".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("GT-S7580".equals(model)) {
               return "Samsung Galaxy Trend Plus";
            }

            if("GT-I8160".equals(model)) {
               return "Samsung Galaxy Ace 2";
            }

            if("GT-S5301L".equals(model)) {
               return "Samsung Galaxy Pocket Plus";
            }

            if("GT-P7510".equals(model)) {
               return "Samsung Galaxy Tab 10.1";
            }

            if("GT-I8190N".equals(model)) {
               return "Samsung Galaxy S III Mini";
            }

            if("GT-I8190L".equals(model)) {
               return "Samsung Galaxy S3 Mini";
            }

            if("GT-I9082".equals(model)) {
               return "Samsung Galaxy Grand";
            }

            if("GT-I8190".equals(model)) {
               return "Samsung Galaxy S III Mini";
            }

            if("GT-S5830".equals(model)) {
               return "Samsung Galaxy Ace";
            }

            if("GT-N7100".equals(model) || "GT-N7105".equals(model)) {
               return "Samsung Galaxy Note II";
            }

            if("Galaxy_Nexus".equals(model)) {
               return "Samsung Galaxy Nexus";
            }

            if("GT-P3100".equals(model)) {
               return "Samsung Galaxy Tab 2";
            }

            // The four codes are distinct strings, so the order of the operands does not change
            // the result; the first one that matches ends the check.
            if("GT-I9505".equals(model) || "GT-I9507".equals(model) || "GT-I9506".equals(model) || "GT-I9500".equals(model)) {
               return "Samsung Galaxy S4";
            }

            if("GT-S7560M".equals(model)) {
               return "Samsung Galaxy Ace II X";
            }

            if("GT-S7562".equals(model)) {
               return "Samsung Galaxy S Duos";
            }

            if("GT-N5110".equals(model)) {
               return "Samsung Galaxy Note 8.0";
            }

            if("GT-P5113".equals(model)) {
               return "Samsnung Galaxy Tab 2 10.1";
            }

            if("GT-P5110".equals(model)) {
               return "Samsung Galaxy Tab 2";
            }

            if("GT-I9105P".equals(model)) {
               return "Samsung Galaxy S2 Plus";
            }

            if("GT-S6310N".equals(model)) {
               return "Samsung Galaxy Young";
            }

            if("GT-S5830i".equals(model)) {
               return "Samsung Galaxy Ace";
            }

            if("GT-S6810P".equals(model)) {
               return "Samsung Galaxy Fame";
            }

            if("GT-I9100".equals(model)) {
               return "Samsung Galaxy S II";
            }

            if("GT-I9197".equals(model)) {
               return "Galaxy S4 Mini";
            }

            if("GT-I9195".equals(model)) {
               return "Samsung Galaxy S4 Mini";
            }

            if("GT-I9192".equals(model)) {
               return "Samsung Galaxy S4 Mini Duos";
            }

            if("GT-I9190".equals(model)) {
               return "Samsung Galaxy S4 Mini";
            }

            if("GT-I9210".equals(model)) {
               return "Galaxy S2";
            }

            if("GT-I9198".equals(model)) {
               return "Galaxy S4 Mini";
            }

            if("GT-I9060".equals(model)) {
               return "Samsung Galaxy Grand Neo";
            }

            if("GT-P3110".equals(model)) {
               return "Samsung Galaxy Tab 2";
            }

            if("GT-P3113".equals(model)) {
               return "Samsung Galaxy Tab 2 7.0";
            }

            if("GT-I8262".equals(model)) {
               return "Samsung Galaxy Core";
            }

            if("GT-I8260".equals(model)) {
               return "Samsung Galaxy Core";
            }

            if("GT-I8550L".equals(model)) {
               return "Samsung Galaxy Win";
            }

            if("GT-I9100P".equals(model) || "GT-I9100T".equals(model)) {
               return "Samsung Galaxy S II";
            }

            if("GT-S6310".equals(model)) {
               return "Samsung Galaxy Young";
            }

            if("GT-I9100M".equals(model)) {
               return "Samsung Galaxy S II";
            }

            if("GT-N7105T".equals(model)) {
               return "Samsung Galaxy Note II";
            }

            return fallbackName;
         case 'H':
            if("HTC_Incredible_S".equals(model)) {
               return "HTC Incredible S";
            }

            if("HTC_One_M8".equals(model)) {
               return "HTC One M8";
            }

            if("HTC_Sensation_4G".equals(model)) {
               return "HTC Sensation 4G";
            }

            if("HTC_Desire_HD_A9191".equals(model)) {
               return "HTC Desire HD";
            }

            if("HTC_Desire".equals(model)) {
               return "HTC Desire";
            }

            if("HTC6435LVW".equals(model)) {
               return "HTC Droid DNA";
            }

            if("HTC_PH39100".equals(model)) {
               return "HTC Vivid 4G";
            }

            if("HTC6500LVW".equals(model)) {
               return "HTC One";
            }

            if("HM_1SW".equals(model)) {
               return "Xiaomi Redmi";
            }

            if("HTC_VLE_U".equals(model)) {
               return "HTC One S";
            }

            if("HTC_Desire_S".equals(model)) {
               return "HTC Desire S";
            }

            if("HTC_Desire_C".equals(model)) {
               return "HTC Desire C";
            }

            if("HTCEVODesign4G".equals(model)) {
               return "HTC Evo Design 4G";
            }

            if("HTC_One".equals(model)) {
               return "HTC One";
            }

            if("HTC_Desire_610".equals(model)) {
               return "HTC Desire 610";
            }

            if("HTC_Amaze_4G".equals(model)) {
               return "HTC Amaze 4G";
            }

            if("HTC_Glacier".equals(model)) {
               return "HTC Glacier";
            }

            if("HTC_One_mini".equals(model)) {
               return "HTC One mini";
            }

            if("HUAWEI_P6-U06".equals(model)) {
               return "Huawei Ascend P6";
            }

            if("HTCEVOV4G".equals(model)) {
               return "HTC Evo V 4G";
            }

            if("HTC_Desire_500".equals(model)) {
               return "HTC Desire 500";
            }

            if("HTC_Sensation_Z710e".equals(model)) {
               return "HTC Sensation";
            }

            if("HTC6525LVW".equals(model)) {
               return "HTC One M8";
            }

            if("HTC_One_S".equals(model)) {
               return "HTC One S";
            }

            if("HUAWEI_G510-0251".equals(model)) {
               return "Huawei Ascend G510";
            }

            if("HTC_One_V".equals(model)) {
               return "HTC One V";
            }

            if("HTC_One_X".equals(model)) {
               return "HTC One X";
            }

            if("HTC_One_X+".equals(model)) {
               return "HTC One X+";
            }

            if("HTCONE".equals(model)) {
               return "HTC One";
            }

            if("HUAWEI_Y300-0100".equals(model)) {
               return "Huawei Ascend Y300";
            }

            if("HTC_Desire_510".equals(model)) {
               return "HTC Desire 510";
            }

            if("HTC_PN071".equals(model)) {
               return "HTC One";
            }

            return fallbackName;
         case 'I':
            if("ISW11SC".equals(model)) {
               return "Galaxy S2";
            }

            return fallbackName;
         case 'K':
            if("Kindle_Fire".equals(model)) {
               return "Kindle Fire";
            }

            if("KFJWI".equals(model)) {
               return "Kindle Fire HD 8.9";
            }

            if("KFJWA".equals(model)) {
               return "Kindle Fire HD 8.9";
            }

            if("KFTT".equals(model)) {
               return "Kindle Fire HD 7";
            }

            if("KFOT".equals(model)) {
               return "Kindle Fire";
            }

            return fallbackName;
         case 'L':
            if("LG-E970".equals(model)) {
               return "LG Optimus G";
            }

            if("LG-E971".equals(model)) {
               return "Optimus G";
            }

            if("LG-E612g".equals(model)) {
               return "LG Optimus L5 Dual";
            }

            if("LG-LS980".equals(model)) {
               return "LG G2";
            }

            if("LG-D686".equals(model)) {
               return "LG G Pro Lite Dual";
            }

            if("LG-P509".equals(model)) {
               return "LG Optimus T";
            }

            if("LGMS500".equals(model)) {
               return "LG Optimus F6";
            }

            if("LG-E411g".equals(model)) {
               return "LG Optimus L1 II";
            }

            if("LGLS740".equals(model)) {
               return "LG Volt";
            }

            if("LG-VM696".equals(model)) {
               return "LG Optimus Elite";
            }

            if("LG-D803".equals(model)) {
               return "G2";
            }

            if("LG-P769".equals(model) || "LG-P760".equals(model)) {
               return "LG Optimus L9";
            }

            if("LG-D415".equals(model)) {
               return "LG Optimus L90";
            }

            if("LG-P768".equals(model)) {
               return "LG Optimus L9";
            }

            if("LGL55C".equals(model)) {
               return "LG LGL55C";
            }

            if("LT25i".equals(model)) {
               return "Sony Xperia V";
            }

            if("LG-E739".equals(model)) {
               return "LG MyTouch e739";
            }

            if("LGL34C".equals(model)) {
               return "LG Optimus Fuel";
            }

            if("LT26i".equals(model)) {
               return "Sony Xperia S";
            }

            if("LG-MS910".equals(model)) {
               return "LG Esteem";
            }

            if("LG-D620".equals(model)) {
               return "LG G2 Mini";
            }

            if("LG-MS770".equals(model)) {
               return "LG Motion 4G";
            }

            if("LG-P999".equals(model)) {
               return "LG G2X P999";
            }

            if("LG-E425g".equals(model)) {
               return "LG Optimus L3 II";
            }

            if("LG-D805".equals(model)) {
               return "G2";
            }

            if("LG-D802".equals(model) || "LG-D801".equals(model) || "LG-D800".equals(model)) {
               return "LG G2";
            }

            if("LT22i".equals(model)) {
               return "Sony Xperia P";
            }

            if("LG-H815".equals(model)) {
               return "G4";
            }

            if("LG-LG730".equals(model)) {
               return "LG Venice";
            }

            if("LG-C800".equals(model)) {
               return "LG myTouch Q";
            }

            if("LG-LS840".equals(model)) {
               return "LG Viper";
            }

            if("LGMS323".equals(model)) {
               return "LG Optimus L70";
            }

            if("L-01F".equals(model)) {
               return "G2";
            }

            if("LG-E980".equals(model)) {
               return "LG Optimus G Pro";
            }

            if("LG-LS970".equals(model)) {
               return "LG Optimus G";
            }

            if("LGMS769".equals(model)) {
               return "LG Optimus L9";
            }

            if("LS670".equals(model)) {
               return "LG Optimus S";
            }

            if("LGLS990".equals(model)) {
               return "LG G3";
            }

            if("LG-LS720".equals(model)) {
               return "LG Optimus F3";
            }

            if("LG-E610".equals(model)) {
               return "LG Optimus L5";
            }

            if("LG-E440g".equals(model)) {
               return "LG Optimus L4 II";
            }

            if("LT30p".equals(model)) {
               return "Sony Xperia T";
            }

            if("LG-D850".equals(model) || "LG-D851".equals(model)) {
               return "LG G3";
            }

            if("LG-D852".equals(model)) {
               return "G3";
            }

            if("LG-D855".equals(model)) {
               return "LG G3";
            }

            if("LG-E460".equals(model)) {
               return "LG Optimus L5 II";
            }

            return fallbackName;
         // The "myTouch_4G_Slide" entry begins with a lower-case m and is found here because of
         // the upper-cased switch key.
         case 'M':
            if("Motorola_Electrify".equals(model)) {
               return "Motorola Electrify";
            }

            if("myTouch_4G_Slide".equals(model)) {
               return "HTC myTouch 4G Slide";
            }

            if("MB886".equals(model)) {
               return "Motorola Atrix HD";
            }

            if("MOTWX435KT".equals(model)) {
               return "Motorola Triumph";
            }

            if("MI_3W".equals(model)) {
               return "Xiaomi Mi 3";
            }

            if("MB865".equals(model)) {
               return "Motorola Atrix 2";
            }

            if("MB860".equals(model)) {
               return "Motorola Atrix 4G";
            }

            if("MB855".equals(model)) {
               return "Motorola Photon 4G";
            }

            if("ME173X".equals(model)) {
               return "Asus MeMO Pad HD 7";
            }

            return fallbackName;
         case 'N':
            if("Nexus_9".equals(model)) {
               return "Nexus 9";
            }

            if("Nexus_7".equals(model)) {
               return "Asus Nexus 7";
            }

            if("Nexus_6".equals(model)) {
               return "Nexus 6";
            }

            if("Nexus_5".equals(model)) {
               return "Nexus 5";
            }

            if("Nexus_4".equals(model)) {
               return "Google Nexus 4";
            }

            if("Nexus_S".equals(model)) {
               return "Samsung Nexus S";
            }

            if("Nexus_S_4G".equals(model)) {
               return "Samsung Nexus S 4G";
            }

            if("Nexus_10".equals(model)) {
               return "Google Nexus 10";
            }

            if("N860".equals(model)) {
               return "ZTE Warp N860";
            }

            if("N3".equals(model)) {
               return "Star NO.1 N3";
            }

            return fallbackName;
         case 'O':
            if("Orange_Daytona".equals(model)) {
               return "Huawei Ascend G510";
            }

            return fallbackName;
         case 'P':
            if("PC36100".equals(model)) {
               return "HTC Evo 4G";
            }

            if("PG06100".equals(model)) {
               return "HTC EVO Shift 4G";
            }

            if("PantechP9070".equals(model)) {
               return "Pantech Burst";
            }

            if("PH44100".equals(model)) {
               return "HTC Evo Design 4G";
            }

            if("PG86100".equals(model)) {
               return "HTC Evo 3D";
            }

            return fallbackName;
         case 'Q':
            if("QMV7A".equals(model)) {
               return "Verizon Ellipsis 7";
            }

            return fallbackName;
         // Entries here mix several code styles that share a leading S, so model codes that differ
         // only in a suffix letter, such as "SM-G900T" and "SM-G900W8", each need their own exact
         // entry.
         case 'S':
            if("SCH-I415".equals(model)) {
               return "Samsung Galaxy Stratosphere II";
            }

            if("SCH-I800".equals(model)) {
               return "Samsung Galaxy Tab 7.0";
            }

            if("SM-N910W8".equals(model)) {
               return "Samsung Galaxy Note 4";
            }

            if("SPH-M830".equals(model)) {
               return "Samsung Galaxy Rush";
            }

            if("SCH-R970".equals(model)) {
               return "Samsung Galaxy S4";
            }

            if("SAMSUNG-SGH-I777".equals(model)) {
               return "Samsung Galaxy S II";
            }

            if("SM-T217S".equals(model)) {
               return "Samsung Galaxy Tab 3 7.0";
            }

            if("SAMSUNG-SM-G870A".equals(model)) {
               return "Samsung Galaxy S5 Active";
            }

            if("SM-T310".equals(model)) {
               return "Samsung Galaxy Tab 3 8.0";
            }

            if("SHV-E300".equals(model)) {
               return "Galaxy S4";
            }

            if("SM-G920V".equals(model)) {
               return "Samsung Galaxy S6";
            }

            if("SM-G920R".equals(model) || "SM-G920I".equals(model) || "SM-G920F".equals(model)) {
               return "Galaxy S6";
            }

            if("SPH-D710BST".equals(model)) {
               return "Samsung Galaxy S II";
            }

            if("SGH-T999".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("SAMSUNG-SM-N900A".equals(model)) {
               return "Samsung Galaxy Note 3";
            }

            if("SGP312".equals(model)) {
               return "Sony Xperia Tablet Z";
            }

            if("SAMSUNG-SGH-I927".equals(model)) {
               return "Samsung Captivate Glide";
            }

            if("SM-N910G".equals(model) || "SM-N910F".equals(model)) {
               return "Samsung Galaxy Note 4";
            }

            if("SM-G9200".equals(model)) {
               return "Galaxy S6";
            }

            if("SM-N7505".equals(model)) {
               return "Samsung Galaxy Note 3 Neo";
            }

            if("SM-G386T1".equals(model)) {
               return "Samsung Galaxy Avant";
            }

            if("SAMSUNG-SGH-I337".equals(model)) {
               return "Samsung Galaxy S4";
            }

            if("SM-N910P".equals(model) || "SM-N910V".equals(model) || "SM-N910T".equals(model)) {
               return "Samsung Galaxy Note 4";
            }

            if("SM-T230NU".equals(model)) {
               return "Samsung Galaxy Tab 4";
            }

            if("SCH-I605".equals(model)) {
               return "Samsung Galaxy Note II";
            }

            if("SGH-N045".equals(model)) {
               return "Galaxy S4";
            }

            if("SGH-I257M".equals(model)) {
               return "Samsung Galaxy S4 Mini";
            }

            if("SAMSUNG-SM-G920A".equals(model)) {
               return "Samsung Galaxy S6";
            }

            if("SPH-L710".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("SM-G900R4".equals(model)) {
               return "Galaxy S5";
            }

            if("SGH-T399".equals(model)) {
               return "Samsung Galaxy Light";
            }

            if("SM-G920T".equals(model)) {
               return "Samsung Galaxy S6";
            }

            if("SCH-J021".equals(model)) {
               return "Galaxy S3";
            }

            if("SPH-L720".equals(model)) {
               return "Samsung Galaxy S4";
            }

            if("SGH-I777M".equals(model)) {
               return "Galaxy S2";
            }

            if("SGH-I747M".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("SGH-I757M".equals(model)) {
               return "Galaxy S2";
            }

            if("SM-N900W8".equals(model)) {
               return "Samsung Galaxy Note 3";
            }

            if("SGH-T679".equals(model)) {
               return "Samsung Exhibit II";
            }

            if("SCH-S738C".equals(model)) {
               return "Samsung Galaxy Centura";
            }

            if("SPH-M820-BST".equals(model)) {
               return "Samsung Galaxy Prevail";
            }

            if("SCH-S720C".equals(model)) {
               return "Samsung Proclaim";
            }

            if("SCH-I959".equals(model)) {
               return "Galaxy S4";
            }

            if("SCH-R760".equals(model)) {
               return "Galaxy S2";
            }

            if("SPH-M930BST".equals(model)) {
               return "Samsung Transform Ultra";
            }

            if("SAMSUNG-SGH-I747".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("SM-T530NU".equals(model)) {
               return "Samsung Galaxy Tab 4 10.1";
            }

            if("SGH-I727R".equals(model)) {
               return "Samsung Galaxy S II";
            }

            if("SM-N910C".equals(model)) {
               return "Samsung Galaxy Note 4";
            }

            if("SM-G3815".equals(model)) {
               return "Samsung Galaxy Express II";
            }

            if("SM-N900".equals(model)) {
               return "Samsung Galaxy Note 3";
            }

            if("SAMSUNG-SM-G730A".equals(model)) {
               return "Samsung Galaxy S3 Mini";
            }

            if("SM-T210R".equals(model)) {
               return "Samsung Galaxy Tab 3 7.0";
            }

            if("SPH-D710".equals(model)) {
               return "Samsung Epic";
            }

            if("SC-04E".equals(model)) {
               return "Galaxy S4";
            }

            if("SM-G900RZWAUSC".equals(model)) {
               return "Galaxy S5";
            }

            if("SAMSUNG-SGH-I527".equals(model)) {
               return "Samsung Galaxy Mega";
            }

            if("SCH-R530M".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("SCH-R530C".equals(model)) {
               return "Samsung Galaxy S3";
            }

            if("SM-G925A".equals(model)) {
               return "Galaxy S6 Edge";
            }

            if("SCH-R530U".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("SM-G900I".equals(model) || "SM-G900H".equals(model) || "SM-G900F".equals(model)) {
               return "Samsung Galaxy S5";
            }

            if("SAMSUNG-SM-N910A".equals(model)) {
               return "Samsung Galaxy Note 4";
            }

            if("SM-G900V".equals(model) || "SM-G900T".equals(model) || "SM-G900P".equals(model)) {
               return "Samsung Galaxy S5";
            }

            if("SGH-N035".equals(model)) {
               return "Galaxy S3";
            }

            if("SPH-L710T".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("SAMSUNG-SGH-I717".equals(model)) {
               return "Samsung Galaxy Note";
            }

            if("SGH-M919".equals(model)) {
               return "Samsung Galaxy S4";
            }

            if("SM-G925P".equals(model)) {
               return "Galaxy S6 Edge";
            }

            if("SCH-I500".equals(model)) {
               return "Samsung Fascinate";
            }

            if("SM-G860P".equals(model)) {
               return "Samsung Galaxy S5 Sport";
            }

            if("SGH-T889".equals(model)) {
               return "Samsung Galaxy Note II";
            }

            if("SGH-T999V".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("SC-03E".equals(model)) {
               return "Galaxy S3";
            }

            if("ST25i".equals(model)) {
               return "Sony Xperia U";
            }

            if("SGH-T999L".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("SM-N9006".equals(model) || "SM-N900P".equals(model) || "SM-N900V".equals(model) || "SM-N900T".equals(model)) {
               return "Samsung Galaxy Note 3";
            }

            if("SHV-E250S".equals(model)) {
               return "Samsung Galaxy Note II";
            }

            if("SPH-L720T".equals(model)) {
               return "Samsung Galaxy S4";
            }

            if("SHV-E250K".equals(model)) {
               return "Samsung Galaxy Note 2";
            }

            if("SM-G7102".equals(model)) {
               return "Samsung Galaxy Grand II";
            }

            if("SAMSUNG-SM-G900A".equals(model)) {
               return "Samsung Galaxy S5";
            }

            if("SGH-I317M".equals(model)) {
               return "Samsung Galaxy Note II";
            }

            if("SCH-I535".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("SM-G925F".equals(model)) {
               return "Galaxy S6 Edge";
            }

            if("SPH-L520".equals(model)) {
               return "Samsung Galaxy S4 Mini";
            }

            if("SM-G925V".equals(model) || "SM-G925R".equals(model)) {
               return "Galaxy S6 Edge";
            }

            if("SAMSUNG-SGH-I997".equals(model)) {
               return "Samsung Infuse 4G";
            }

            if("ST21i".equals(model)) {
               return "Sony Xperia Tipo";
            }

            if("SCH-I545".equals(model)) {
               return "Samsung Galaxy S4";
            }

            if("SGH-T769".equals(model)) {
               return "Samsung Galaxy S Blaze";
            }

            if("SGH-N064".equals(model)) {
               return "Galaxy S3";
            }

            if("SAMSUNG-SGH-I727".equals(model)) {
               return "Samsung Skyrocket";
            }

            if("SGH-I337M".equals(model)) {
               return "Samsung Galaxy S4";
            }

            if("SCH-I435".equals(model)) {
               return "Samsung Galaxy S4 Mini";
            }

            if("SM-G9250".equals(model)) {
               return "Galaxy S6 Edge";
            }

            if("SPH-D710VMUB".equals(model)) {
               return "Samsung Galaxy S II";
            }

            if("SPH-D700".equals(model)) {
               return "Samsung Epic 4G";
            }

            if("SM-G920W8".equals(model)) {
               return "Galaxy S6";
            }

            if("SAMSUNG-SGH-I537".equals(model)) {
               return "Samsung Galaxy S4 Active";
            }

            if("SGH-T959V".equals(model)) {
               return "Samsung Galaxy S 4G";
            }

            if("SC-02C".equals(model)) {
               return "Galaxy S2";
            }

            if("SM-T800".equals(model)) {
               return "Samsung Galaxy Tab S 10.5";
            }

            if("SAMSUNG-SGH-I897".equals(model)) {
               return "Samsung Captivate";
            }

            if("SHV-E210S".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("SHV-E210K".equals(model)) {
               return "Samsung Galaxy S3";
            }

            if("SM-N9005".equals(model)) {
               return "Samsung Galaxy Note 3";
            }

            if("SCH-I405".equals(model)) {
               return "Samsung Stratosphere";
            }

            if("SCL21".equals(model)) {
               return "Galaxy S3";
            }

            if("SAMSUNG-SGH-I317".equals(model)) {
               return "Samsung Galaxy Note II";
            }

            if("SGH-T399N".equals(model)) {
               return "Samsung Galaxy Light";
            }

            if("SM-G925T".equals(model)) {
               return "Galaxy S6 Edge";
            }

            if("SM-G800F".equals(model)) {
               return "Samsung Galaxy S5 Mini";
            }

            if("SPH-L300".equals(model)) {
               return "Samsung Galaxy Victory";
            }

            if("SCH-I510".equals(model)) {
               return "Samsung Droid Charge";
            }

            if("SGH-T989".equals(model)) {
               return "Samsung Galaxy S II";
            }

            if("SM-G900W8".equals(model)) {
               return "Samsung Galaxy S5";
            }

            if("SGH-T989D".equals(model)) {
               return "Samsung Galaxy S II";
            }

            if("ST26i".equals(model)) {
               return "Sony Xperia J";
            }

            if("SM-G925W8".equals(model)) {
               return "Galaxy S6 Edge";
            }

            if("SGH-T599N".equals(model)) {
               return "Samsung Galaxy Exhibit";
            }

            if("SC-06D".equals(model)) {
               return "Galaxy S3";
            }

            if("SM-G386T".equals(model)) {
               return "Samsung Galaxy Avant";
            }

            if("SCH-I337".equals(model)) {
               return "Galaxy S4";
            }

            if("SCH-I939".equals(model)) {
               return "Galaxy S3";
            }

            if("SPH-M840".equals(model)) {
               return "Samsung Galaxy Prevail 2";
            }

            if("SCH-R720".equals(model)) {
               return "Samsung Admire";
            }

            if("SCH-I200".equals(model)) {
               return "Samsung Galaxy Stellar";
            }

            if("SM-P600".equals(model)) {
               return "Samsung Galaxy Note 10.1";
            }

            if("SHW-M250".equals(model)) {
               return "Galaxy S2";
            }

            if("SPH-L900".equals(model)) {
               return "Samsung Galaxy Note II";
            }

            if("SCH-S968C".equals(model)) {
               return "Samsung Galaxy S III";
            }

            if("SM-G920P".equals(model)) {
               return "Samsung Galaxy S6";
            }

            if("SGH-T959".equals(model)) {
               return "Samsung Galaxy S Vibrant";
            }

            if("SGH-M919N".equals(model)) {
               return "Samsung Galaxy S4";
            }

            if("SPH-D600".equals(model)) {
               return "Samsung Conquer 4G";
            }

            return fallbackName;
         case 'T':
            if("T-Mobile_myTouch_Q".equals(model)) {
               return "T-Mobile myTouch Q";
            }

            if("Transformer_Prime_TF201".equals(model)) {
               return "Asus Eee Pad Transformer Prime";
            }

            if("Transformer_TF101".equals(model)) {
               return "Asus Eee Pad Transformer";
            }

            if("T-Mobile_G2".equals(model)) {
               return "T-Mobile G2";
            }

            return fallbackName;
         case 'V':
            if("VS985_4G".equals(model)) {
               return "LG G3 4G";
            }

            if("VS840_4G".equals(model)) {
               return "LG Lucid 4G";
            }

            if("VS870_4G".equals(model)) {
               return "LG Lucid 2";
            }

            if("VS930_4G".equals(model)) {
               return "LG Spectrum 2";
            }

            if("VS920_4G".equals(model)) {
               return "LG Spectrum 4G";
            }

            if("VS910_4G".equals(model)) {
               return "LG Revolution 4G";
            }

            if("VS980_4G".equals(model)) {
               return "LG G2";
            }

            if("VM670".equals(model)) {
               return "LG Optimus V";
            }

            return fallbackName;
         case 'X':
            if("XT1080".equals(model)) {
               return "Motorola Droid Ultra";
            }

            if("XT1049".equals(model)) {
               return "Motorola Moto X";
            }

            if("XT1045".equals(model)) {
               return "Motorola Moto G";
            }

            if("XT1254".equals(model)) {
               return "Motorola Droid Turbo";
            }

            if("XT1039".equals(model) || "XT1034".equals(model)) {
               return "Motorola Moto G";
            }

            if("XT1030".equals(model)) {
               return "Motorola Droid Mini";
            }

            if("XT1031".equals(model) || "XT1032".equals(model) || "XT1033".equals(model)) {
               return "Motorola Moto G";
            }

            if("XT897".equals(model)) {
               return "Motorola Photo Q";
            }

            if("XT1096".equals(model) || "XT1097".equals(model) || "XT1095".equals(model) || "XT1060".equals(model)) {
               return "Motorola Moto X";
            }

            if("XT1068".equals(model)) {
               return "Motorola Moto G";
            }

            if("XT907".equals(model)) {
               return "Motorola Droid Razr M";
            }

            if("XT1058".equals(model) || "XT1056".equals(model) || "XT1053".equals(model)) {
               return "Motorola Moto X";
            }

            if("XT1028".equals(model)) {
               return "Motorola Moto G";
            }

            if("XT1022".equals(model)) {
               return "Motorola Moto E";
            }

            if("Xoom".equals(model)) {
               return "Motorola Xoom";
            }

            return fallbackName;
         case 'Z':
            if("Z970".equals(model)) {
               return "ZTE ZMax";
            }

            return fallbackName;
         // Every one of the 26 letters has its own or a shared case above, so this branch takes
         // only first characters that are not upper-case A to Z after toUpperCase, such as digits;
         // "5860E" and "9920" are looked up here.
         default:
            if("5860E".equals(model)) {
               return "Coolpad Quattro 4G";
            }

            if("831C".equals(model)) {
               return "HTC One M8";
            }

            if("9920".equals(model)) {
               return "Star Alps S9920";
            }

            return fallbackName;
      }
   }

   /**
    * Shows a toast with the given text and duration, which the caller passes in as a Toast length
    * constant.
    */
   public static void showToast(Context context, String text, int duration) {
      try {
         Toast.makeText(context, text, duration).show();
      } catch (RuntimeException e) {
         // Any RuntimeException from creating or showing the toast, for example on a thread that
         // has no Looper, is logged as a warning through ACRA's logger and swallowed, so callers
         // never see a failure from this method.
         ACRALog log = ACRA.log;
         String tag = ACRA.LOG_TAG;
         log.w(tag, "Could not send crash Toast", e);
      }

   }

   /**
    * Reads the current theme's colorPrimary attribute from the appcompat library and returns it as
    * a packed ARGB int.
    */
   public static int getPrimaryColor(Context context) {
      int colorPrimary = android.support.v7.appcompat.R.attr.colorPrimary;
      // The TypedValue is new, so value.data is 0 when it is passed as the style resource argument
      // below; the TypedValue serves no other purpose.
      TypedValue value = new TypedValue();
      TypedArray array = null;
      int color;

      try {
         array = context.obtainStyledAttributes(value.data, new int[]{colorPrimary});
         // When the theme does not define colorPrimary, getColor returns its second argument,
         // -16777216, as the default.
         color = array.getColor(0, -16777216);
      } finally {
         // Recycling in finally returns the TypedArray to its pool even when getColor throws; the
         // null check covers obtainStyledAttributes itself throwing before array is assigned.
         if(array != null) {
            array.recycle();
         }

      }

      return color;
   }

   // Writes the map as a JSON object with string values; null values are written as null.
   public static void appendJsonMap(StringBuilder builder, HashMap<String, String> map) {
      // Example: a map holding "id" to "7" and "note" to null appends {"id":"7","note":null}, with
      // entries in the HashMap's iteration order rather than insertion order; an empty map appends
      // {}.
      builder.append("{");
      Set<String> keys = map.keySet();
      // first marks the first entry so the comma goes before every entry except the first; once
      // the first entry is written it turns false and stays false for the rest of the loop.
      boolean first = true;
      Iterator iterator = keys.iterator();

      while(iterator.hasNext()) {
         boolean nextFirst;
         if(first) {
            nextFirst = false;
         } else {
            builder.append(",");
            nextFirst = first;
         }

         String key = (String)iterator.next();
         String value = (String)map.get(key);
         // JSONObject.quote wraps the text in double quotes and escapes characters such as quotes
         // and backslashes, so keys and values cannot break the surrounding JSON.
         builder.append(JSONObject.quote(key)).append(":");
         if(value == null) {
            builder.append("null");
            first = nextFirst;
         } else {
            builder.append(JSONObject.quote(value));
            first = nextFirst;
         }
      }

      builder.append("}");
   }

   /**
    * Closes the argument and drops checked exceptions such as an IOException from close, while
    * RuntimeExceptions are rethrown unchanged so programming errors still surface. A null argument
    * does nothing, which lets finally blocks pass a stream that may never have been opened.
    */
   public static void closeQuietly(Closeable closeable) {
      if(closeable != null) {
         try {
            closeable.close();
            return;
         } catch (RuntimeException e) {
            throw e;
         } catch (Exception e) {
            return;
         }
      }

   }

   /**
    * The check compares Looper identity: it passes only when the current thread's Looper is the
    * one the handler delivers to. On a thread without a Looper, myLooper() returns null, which
    * never equals the handler's Looper, so the call throws.
    */
   public static void checkHandlerThread(Handler handler) {
      if(Looper.myLooper() != handler.getLooper()) {
         throw new IllegalStateException("Must be called on the handler thread");
      }
   }

   // Inserts a colon after every two characters of the normalized address.
   public static final String formatMacAddress(String macAddress) {
      // A null address returns null here, not the placeholder that normalizeMacAddress would give
      // for null.
      if(macAddress == null) {
         return null;
      }
      // Example: "aa:bb:cc:dd:ee:ff" normalizes to "AABBCCDDEEFF", the regex appends a colon after
      // each pair to give "AA:BB:CC:DD:EE:FF:", and the substring drops the last character, the
      // trailing colon. Input already without colons, such as "aabbccddeeff", gives the same
      // result.
      String formatted = normalizeMacAddress(macAddress).replaceAll("(.{2})", "$1:");
      return formatted.substring(0, formatted.length() - 1);
   }

   /**
    * Reads the whole content behind the URI into memory through the Context's ContentResolver and
    * returns it as one byte array; the stream is opened and closed inside this method, so the
    * caller has nothing to release.
    */
   public static byte[] readUriBytes(Context context, Uri uri) throws IOException {
      InputStream input = context.getContentResolver().openInputStream(uri);
      // openInputStream can return null instead of throwing, for example when the provider has
      // recently crashed; that case becomes FileNotFoundException so callers deal with a single
      // kind of failure.
      if(input == null) {
         throw new FileNotFoundException(TextBuilder.start("Could not open ").append(uri.toString()).toString());
      }

      try {
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         // Content is copied in chunks of up to 8192 bytes, but all of it is kept in the
         // ByteArrayOutputStream, so memory use grows with the size of the content.
         byte[] buffer = new byte[8192];
         while(true) {
            int read = input.read(buffer);
            // read returns -1 at end of stream, which ends the loop and returns everything
            // gathered so far; an empty source yields a zero-length array.
            if(read <= 0) {
               return output.toByteArray();
            }
            output.write(buffer, 0, read);
         }
      } finally {
         // closeQuietly in finally closes the stream on both the normal return and an IOException
         // from read; an IOException from close itself is dropped.
         closeQuietly(input);
      }
   }

   /**
    * FileOutputStream without the append flag truncates an existing file, so the file ends up
    * holding exactly content encoded as UTF-8; a missing file is created, but its parent directory
    * must already exist.
    */
   public static void writeStringToFile(File file, String content) throws IOException {
      OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");

      try {
         writer.write(content);
         // The explicit flush pushes buffered characters to the file and lets a write error reach
         // the caller as IOException, whereas closeQuietly in finally would silently drop the same
         // error during close.
         writer.flush();
      } finally {
         closeQuietly(writer);
      }

   }

   /**
    * Returns an id kept in the app's private files directory, creating it on the first call; the
    * file stays until app data is cleared, so later launches read back the same id.
    */
   public static String getInstallationId(Context context) {
      // Holding the monitor of the Installation class makes the exists-then-write sequence atomic
      // for callers in this process that lock the same object, so two concurrent first calls
      // cannot write two different UUIDs.
      synchronized (Installation.class) {

         File installation = new File(context.getFilesDir(), "ACRA-INSTALLATION");

         try {
            // Only a missing file gets a new random UUID; an existing file is read back as is,
            // whatever it contains.
            if (!installation.exists())
               writeStringToFile(installation, UUID.randomUUID().toString());
            return new StreamReader(installation).read();
         } catch (IOException | RuntimeException e) {
            ACRALog log = ACRA.log;
            String tag = ACRA.LOG_TAG;
            String message = "Couldn't retrieve InstallationId for " + context.getPackageName();
            log.w(tag, message, e);
            // On any IOException or RuntimeException the method returns this fixed text instead of
            // an id, so callers always get a non-null string but cannot assume it is unique to the
            // install.
            return "Couldn't retrieve InstallationId";
         }
      }
   }

   /**
    * Flag 0 is Base64.DEFAULT: the standard alphabet with padding, and line breaks inserted into
    * long output. Null input returns null.
    */
   public static String encodeBase64(byte[] data) {
      return data == null?null:Base64.encodeToString(data, 0);
   }

   /**
    * Flag 10 combines Base64.URL_SAFE (8) and Base64.NO_WRAP (2): '-' and '_' replace '+' and '/',
    * and the output has no line breaks, which suits URLs and headers. Padding is kept and null
    * input returns null.
    */
   public static String encodeBase64Url(byte[] data) {
      return data == null?null:Base64.encodeToString(data, 10);
   }

   /**
    * Normalizes the input and then tests whether it starts with either of two fixed six-digit hex
    * prefixes, so colons and lower case in the input do not matter and "7c:09:2b:..." matches. A
    * null input becomes the normalizer's placeholder, which starts with neither prefix, so null
    * returns false.
    */
   public static boolean isKnownMacPrefix(String prefix) {
      return normalizeMac(prefix).startsWith("7C092B") || normalizeMac(prefix).startsWith("00A096");
   }

   /**
    * Forwards to normalizeMacAddress with no other handling, so null and formatting rules are the
    * same as there.
    */
   public static String normalizeMac(String macAddress) {
      return normalizeMacAddress(macAddress);
   }

   // Strips colons and upper-cases the address; a null address maps to a placeholder.
   public static final String normalizeMacAddress(String macAddress) {
      if (macAddress != null) {
         // Example: "ab:cd:ef:01:23:45" becomes "ABCDEF012345". Only colons are removed, so other
         // separators such as '-' stay in the result.
         return macAddress.replaceAll(":", "").toUpperCase();
      }
      return "111111111111";
   }

   /**
    * Overwrites every element of the array in place with value; a zero-length array is left
    * unchanged and a null array throws NullPointerException.
    */
   public static void fillBytes(byte[] data, byte value) {
      for (int i = 0; i < data.length; i++) {
         data[i] = value;
      }
   }

   /**
    * Builds the protocol client from the key material; the same Key instance is passed into
    * whichever client is created. Callers see only the IEpClient interface, so code using the
    * result does not depend on which class was chosen, and keyMaterial must not be null because
    * its version is read first.
    */
   public static IEpClient selectVersionHandler(Key keyMaterial) {

      // Versions below 4 get a SecureEpClient. Version 4 and every higher value get a
      // LockClient.
      if(keyMaterial.getMajorSWVersion() < 4){
         return new SecureEpClient(keyMaterial);
      } else {
         return new LockClient(keyMaterial);
      }
   }

   /**
    * Returns true for exactly these five method names; the comparison is case-sensitive, so "post"
    * returns false, GET, HEAD and any other name return false, and a null method throws
    * NullPointerException.
    */
   public static boolean invalidatesCache(String method) {
      if(method.equals("POST") || method.equals("PATCH") || method.equals("PUT") || method.equals("DELETE") || method.equals("MOVE")) {
         return true;
      }
      return false;
   }

   /**
    * Walks the plugin configurations in their registered order and returns the first whose runtime
    * class is configurationClass or a subtype of it, so when several match the earliest registered
    * one wins.
    */
   public static <T extends Configuration> T findConfiguration(CoreConfiguration configuration, Class<T> configurationClass) {

      Iterator iterator = configuration.pluginConfigurations().iterator();

      Configuration candidate;
      do {
         if (!iterator.hasNext()) {
            // Reaching the end without a match, including an empty plugin list, ends the search
            // with IllegalArgumentException naming the requested class.
            throw new IllegalArgumentException(configurationClass.getName() + " is no registered configuration");
         }

         candidate = (Configuration) iterator.next();
      } while (!configurationClass.isAssignableFrom(candidate.getClass()));

      // The unchecked cast matches the loop's exit condition: the loop stops without throwing only
      // when isAssignableFrom held for candidate.
      return (T) candidate;
   }

   /**
    * Content URIs are first asked of their provider; when the scheme differs or the provider gives
    * no type, the type is guessed by AcraContentProvider.guessMimeType. getScheme() is compared
    * directly, so the URI must carry a scheme.
    */
   public static String getMimeType(Context context, Uri uri) {

      String type = null;
      if (uri.getScheme().equals("content")) {
         type = context.getContentResolver().getType(uri);
      }
      if (type == null) {
         type = AcraContentProvider.guessMimeType(uri);
      }
      return type;
   }

   /**
    * Checks that each class could be created by reflection with no arguments and throws
    * ACRAConfigurationException naming the first class that fails; later classes are not checked
    * after a failure, and an empty argument list passes.
    */
   public static void validateClasses(Class<?>... classes) throws ACRAConfigurationException {
      int count = classes.length;
      int index = 0;

      // The outer loop runs only once: the inner loop walks every class and then the method
      // returns.
      while(true) {
         while(index < count) {
            Class<?> type = classes[index];
            // Interfaces are tested before the abstract check because an interface's modifiers
            // also include ABSTRACT; this order gives interfaces the more specific message.
            if(type.isInterface()) {
               throw new ACRAConfigurationException("Expected class, but found interface " + type.getName() + ".");
            }

            if(Modifier.isAbstract(type.getModifiers())) {
               throw new ACRAConfigurationException("Class " + type.getName() + " cannot be abstract.");
            }

            // A non-static nested class needs an instance of its enclosing class to be built, so
            // reflection cannot create it without arguments; top-level classes have no enclosing
            // class and skip this test.
            if(type.getEnclosingClass() != null && !Modifier.isStatic(type.getModifiers())) {
               throw new ACRAConfigurationException("Class " + type.getName() + " has to be static.");
            }

            try {
               // getConstructor finds only public constructors, so a class whose no-argument
               // constructor is private or package-private also fails here.
               type.getConstructor(new Class[0]);
            } catch (NoSuchMethodException e) {
               throw new ACRAConfigurationException("Class " + type.getName() + " is missing a no-args Constructor.", e);
            }

            ++index;
         }

         return;
      }
   }

   /**
    * Turns a numeric status code into its constant name for logs and messages; any value without a
    * case, such as 1, 9, 11 or 12, produces text like "unknown status code: 9".
    */
   public static String statusCodeToString(int statusCode) {
      switch(statusCode) {
         case -1:
            return "SUCCESS_CACHE";
         case 0:
            return "SUCCESS";
         case 2:
            return "SERVICE_VERSION_UPDATE_REQUIRED";
         case 3:
            return "SERVICE_DISABLED";
         case 4:
            return "SIGN_IN_REQUIRED";
         case 5:
            return "INVALID_ACCOUNT";
         case 6:
            return "RESOLUTION_REQUIRED";
         case 7:
            return "NETWORK_ERROR";
         case 8:
            return "INTERNAL_ERROR";
         case 10:
            return "DEVELOPER_ERROR";
         case 13:
            return "ERROR";
         case 14:
            return "INTERRUPTED";
         case 15:
            return "TIMEOUT";
         case 16:
            return "CANCELED";
         case 17:
            return "API_NOT_CONNECTED";
         case 18:
            return "DEAD_CLIENT";
         default:
            // The capacity of 32 fits the 21-character prefix plus the longest int text,
            // "-2147483648" with 11 characters, so the builder never grows.
            return new StringBuilder(32).append("unknown status code: ").append(statusCode).toString();
      }
   }

   /**
    * Replaces the ripple's color with a single-color state list built from color; any other
    * drawable, including null, fails the instanceof test and is left unchanged.
    */
   public static void setRippleColor(Drawable drawable, int color) {
      if (drawable instanceof RippleDrawable) {
         RippleDrawable ripple = (RippleDrawable) drawable;
         ColorStateList colorState = ColorStateList.valueOf(color);
         ripple.setColor(colorState);
      }
   }

   @TargetApi(19)
   public static boolean uidHasPackageName(Context context, int uid, String packageName) {
      return new PackageHelper(context).isPackageOfUid(uid, packageName);
   }

   /**
    * Opens the system's app details screen for the calling app itself, by pointing the settings
    * intent at a "package:" URI built from the context's own package name.
    */
   public static void openAppSettings(Context context) {
      Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      Uri pkgUri = Uri.parse("package:" + context.getPackageName());
      appSettings.setData(pkgUri);
      context.startActivity(appSettings);
   }

   /**
    * Passes permission.toString() as the permission name to ContextCompat.checkSelfPermission and
    * returns true only when the result is PERMISSION_GRANTED; any denied result gives false.
    */
   public static boolean hasPermission(Context context, Permission permission) {
      return ContextCompat.checkSelfPermission(context, permission.toString()) == PackageManager.PERMISSION_GRANTED;
   }

   /**
    * Returns a fixed user agent string that does not depend on the device or the app.
    */
   public static String getUserAgent() {
      return "okhttp/3.10.0";
   }

   @SuppressLint("NewApi")
   public static void announceText(View view, CharSequence text) {
      // announceForAccessibility exists from API 16, so on older devices the method returns
      // silently instead of failing at runtime.
      if (Build.VERSION.SDK_INT < 16) {
         return;
      }

      // A missing view or text is treated as nothing to announce rather than an error.
      if (view == null || text == null) {
         return;
      }

      view.announceForAccessibility(text);
   }

   // 2xx and 4xx map to 0, everything else to 1.
   public static int classifyHttpStatus(int code) {
      // Example: 204 and 404 give 0, while 301, 500 and 100 give 1; the 3xx branch returns the
      // same value as the final else.
      if (code < 200 || code > 299) {
         if (code >= 300 && code <= 399) {
            return 1;
         } else {
            return code >= 400 && code <= 499 ? 0 : 1;
         }
      } else {
         return 0;
      }
   }

   /**
    * Returns true for every method except exactly "GET" or "HEAD"; the comparison is
    * case-sensitive, so "get" counts as not safe, and a null method throws NullPointerException.
    */
   public static boolean isNotSafeMethod(String method) {
      if (!method.equals("GET") && !method.equals("HEAD")) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Reads the SDK level of the running device, not the app's target; 26 is the first level where
    * this returns true.
    */
   public static boolean isApiLevelO() {
      return Build.VERSION.SDK_INT >= 26;
   }

   /**
    * Also reads the running device's SDK level; 21 and every later level return true.
    */
   public static boolean isLollipopOrLater() {
      return Build.VERSION.SDK_INT >= 21;
   }

   /**
    * Throws with the caller's message when called on the main thread; a thread without a Looper
    * passes, because myLooper() returns null there, which differs from the main Looper.
    */
   public static void ensureNotOnMainThread(String errorMessage) {
      if ((Looper.getMainLooper() == Looper.myLooper())) {
         throw new IllegalStateException(errorMessage);
      }
   }

   /**
    * Returns the constant true, independent of any input or state.
    */
   public static boolean alwaysTrue(){
      return true;
   }

   public static void deleteFileLogged(File file) {
      // File.delete reports failure by returning false rather than throwing, for example for a
      // missing file or a non-empty directory; the failure is logged as an error and the caller is
      // not told.
      boolean success = file.delete();
      if (!success) {
         ACRALog log = ACRA.log;
         String tag = ACRA.LOG_TAG;
         String prefix = "Could not delete file: ";
         String message = TextBuilder.concat(prefix, file);
         log.e(tag, message);
      }
   }

   /**
    * String.format runs only when the check fails, so the passing path pays no formatting cost;
    * errorMessage takes format placeholders that are filled from errorMessageArgs.
    */
   public static void checkStateFormatted(boolean state, String errorMessage, Object... errorMessageArgs) {
      if (!state) {
         throw new IllegalStateException(String.format(errorMessage, errorMessageArgs));
      }
   }

   /**
    * Rounds half away from zero by adding plus or minus 0.5 and letting the int cast truncate
    * toward zero. Examples: 2.5 becomes 3.0 and gives 3; 2.4 becomes 2.9 and gives 2; -2.5 becomes
    * -3.0 and gives -3; -2.4 becomes -2.9 and gives -2. By Java's cast rules, out-of-range values
    * clamp to Integer.MIN_VALUE or MAX_VALUE and NaN gives 0.
    */
   public static int roundToInt(float value) {
      return (int) (value + (value < 0.0f ? -0.5f : 0.5f));
   }

   /**
    * Throws IllegalStateException with no message when flag is false, and does nothing otherwise.
    */
   public static void checkState(boolean flag) {
      if (!flag) {
         throw new IllegalStateException();
      }
   }

   /**
    * String.valueOf turns a null message into the text "null" instead of throwing a second
    * exception while building the first.
    */
   public static void checkStateWithMessage(boolean flag, Object message) {
      if (!flag) {
         throw new IllegalStateException(String.valueOf(message));
      }
   }

   /**
    * Throws IllegalArgumentException with no message when flag is false.
    */
   public static void checkArgumentPlain(boolean flag) {
      if (!flag) {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Returns its argument unchanged so the check can sit inline in an assignment; null throws
    * NullPointerException with no message.
    */
   public static <T> T requireNonNullNoMessage(T obj) {
      if (obj == null)
         throw new NullPointerException();
      return obj;
   }

   /**
    * The message is turned into a string only on failure, and the reference is returned so the
    * check can be used inline, as checkNotNull does below.
    */
   public static <T> T checkNotNullMessage(T reference, Object message) {
      if (reference == null) {
         throw new NullPointerException(String.valueOf(message));
      } else {
         return reference;
      }
   }

   /**
    * Delegates with the fixed message "null reference", so failures from this overload all carry
    * the same text.
    */
   public static <T> T checkNotNull(T reference) {
      return checkNotNullMessage(reference, "null reference");
   }

   /**
    * Only null and the zero-length string are rejected; TextUtils.isEmpty checks length alone, so
    * a string of spaces such as " " passes.
    */
   public static String checkNotEmpty(String string) {
      if (TextUtils.isEmpty(string)) {
         throw new IllegalArgumentException("Given String is empty or null");
      } else {
         return string;
      }
   }

   /**
    * Same contract as checkNotNullMessage: null throws NullPointerException carrying
    * String.valueOf(message), and any other reference comes back unchanged.
    */
   public static <T> T checkNotNullWithMessage(T reference, Object message) {
      if (reference == null) {
         throw new NullPointerException(String.valueOf(message));
      }
      return reference;
   }

   /**
    * For content URIs, reads the DISPLAY_NAME column of the provider's first row; when the scheme
    * differs or that yields null, falls back to the last segment of the URI path. Example: a path
    * of "/sdcard/Download/report.pdf" gives "report.pdf", and a path without '/' is returned
    * whole.
    */
   public static String getDisplayName(Context context, Uri uri) {
      String result = null;
      if (uri.getScheme().equals("content")) {
         // A null projection asks for all columns, which is why the display name column is then
         // looked up by name.
         Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
         try {
            // A null cursor or an empty result leaves result null, which sends control to the
            // path-based fallback below.
            if (cursor != null && cursor.moveToFirst()) {
               result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
         } finally {
            // Closing in finally releases the cursor even when reading the column throws.
            if (cursor != null) {
               cursor.close();
            }
         }
      }
      if (result == null) {
         result = uri.getPath();
         int cut = result.lastIndexOf('/');
         if (cut != -1) {
            result = result.substring(cut + 1);
         }
      }
      return result;
   }

   /**
    * Throws IllegalArgumentException with no message when flag is false.
    */
   public static void checkArgument(boolean flag) {
      if (!flag) {
         throw new IllegalArgumentException();
      }
   }

   /**
    * The message is stringified only on failure; a null message becomes the text "null".
    */
   public static void checkArgumentWithMessage(boolean flag, Object message) {
      if (!flag) {
         throw new IllegalArgumentException(String.valueOf(message));
      }
   }

   /**
    * Appends each element's toString() separated by commas, with no spaces or brackets: an array
    * of "a", "b" and "c" appends a,b,c. An empty array appends nothing, and a null element throws
    * NullPointerException because toString is called on it directly.
    */
   public static <T> void appendArray(StringBuilder sb, T[] array) {
      int length = array.length;
      for (int i = 0; i < length; i++) {
         // Putting the separator before every element except the first avoids a trailing comma.
         if (i != 0) {
            sb.append(",");
         }
         sb.append(array[i].toString());
      }
   }

   /**
    * A null array is treated as empty and returns false; otherwise the scan compares elements in
    * order with Objects.equal and returns true at the first match.
    */
   public static <T> boolean contains(T[] ts, T t) {
      int length;
      if (ts != null) {
         length = ts.length;
      } else {
         length = 0;
      }
      for (int i = 0; i < length; i++) {
         if (Objects.equal(ts[i], t)) {
            return true;
         }
      }
      return false;
   }
}
