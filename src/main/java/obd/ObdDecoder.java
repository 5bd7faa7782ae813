/*
 * Turns raw data bytes for OBD mode 01 PID commands into display text. decodeValue switches on the
 * command string and takes up to four byte values as doubles; unused values are ignored. Numeric
 * PIDs apply a scaling formula and format it through roundTo. Bit-field PIDs render v1 or v2 as an
 * 8-character binary string with toBinary8 and test single positions. Enumerated PIDs render a
 * byte as hex and look it up in a map built afresh on each call, so no state is shared between
 * calls.
 */
package obd;

import androidx.annotation.NonNull;
import app.ble.BitStringUtil;
import builders.ListJoiner;
import strings.Joiner;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static helpers with no fields, so methods can be called in any order from any thread.
 */
public class ObdDecoder {

    /**
     * Truncates the value to int, writes it in base 2 and left-pads with zeros to exactly 8
     * characters. For example, 5 gives "101" and then "00000101", so index 7 holds the lowest bit
     * and index 0 the highest. Values above 255 come out longer than 8 characters and are not cut,
     * so the index-to-bit mapping only holds for 0 to 255.
     */
    public static String toBinary8(double v1) {
        String binary8 = Integer.toString((int) v1, 2);
        StringBuilder stringBuffer = new StringBuilder(binary8);
        while (stringBuffer.length() < 8) {
            stringBuffer.insert(0, "0");
        }
        return stringBuffer.toString();
    }

    /**
     * Builds the BigDecimal from the exact binary value of the double, so a half that the double
     * cannot store exactly may round down. Rounds HALF_UP to the given scale, turns the result
     * back into a double and prints it. A trailing ".0" is then removed, so roundTo(0, 812.75)
     * gives "813" and roundTo(1, 2.25) gives "2.3". NaN or infinite input makes the BigDecimal
     * constructor throw NumberFormatException. Magnitudes that String.valueOf prints in E notation
     * keep that form.
     */
    public static String roundTo(int decimal, double value) {
        String res = String.valueOf(new BigDecimal(value).setScale(decimal, RoundingMode.HALF_UP).doubleValue());
        if (res.endsWith(".0")) {
            return res.substring(0, res.length() - 2);
        } else {
            return res;
        }
    }

    // 按PID把原始字节解码为显示文本，未处理的PID返回null
    public static String decodeValue(@NonNull String command, double v1, double v2, double v3, double v4) {
        // Placeholder that the bit-field and lookup cases return when no bit matches or a code is
        // not in their map.
        String unitString = "---";

        // A string switch throws NullPointerException on a null command, and labels are matched
        // case-sensitively, so a lowercase "010c" falls through to null.
        switch (command) {
            case "0102": {  //故障码
                // The two bytes are joined as hex text. If they render as "01" and "23", the
                // result is "0123". The first digit then selects the prefix, so "0" becomes "P0"
                // and the code reads "P0123".
                String v1h = StringUtil.convertToHexString((int) v1);
                String v2h = StringUtil.convertToHexString((int) v2);
                String result = v1h + v2h;
                result = result.toUpperCase();

                Map<String, Object> pMap = new HashMap<>();
                pMap.put("0", "P0");
                pMap.put("1", "P1");
                pMap.put("2", "P2");
                pMap.put("3", "P3");
                pMap.put("4", "C0");
                pMap.put("5", "C1");
                pMap.put("6", "C2");
                pMap.put("7", "C3");
                pMap.put("8", "B0");
                pMap.put("9", "B1");
                pMap.put("A", "B2");
                pMap.put("B", "B3");
                pMap.put("C", "U0");
                pMap.put("D", "U1");
                pMap.put("E", "U2");
                pMap.put("F", "U3");
                // All-zero bytes mean no code, so "---" is returned before the prefix lookup.
                if ("0000".equals(result)) {
                    return "---";
                }
                String key = result.substring(0, 1);
                String key1 = result.substring(1);
                return pMap.get(key) + key1;
            }
            case "0103": {  //燃油系统状态
                // Each byte is scanned from index 7 (lowest bit) up to index 3, and the first set
                // position wins, so only one label is reported per byte. For example, v1 = 2 gives
                // "00000010", where index 6 is set, so the label is "CL".
                String tempSignificand = toBinary8(v1);
                String bit1;
                String bit2;
                if (BitStringUtil.charAtEquals(tempSignificand, 7, "1")) {
                    bit1 = "OL";
                } else if (BitStringUtil.charAtEquals(tempSignificand, 6, "1")) {
                    bit1 = "CL";
                } else if (BitStringUtil.charAtEquals(tempSignificand, 5, "1")) {
                    bit1 = "OL-Drive";
                } else if (BitStringUtil.charAtEquals(tempSignificand, 4, "1")) {
                    bit1 = "OL-Fault";
                } else if (BitStringUtil.charAtEquals(tempSignificand, 3, "1")) {
                    bit1 = "CL-Fault";
                } else {
                    bit1 = "---";
                }
                String tempSignificand1 = toBinary8(v2);
                if (BitStringUtil.charAtEquals(tempSignificand1, 7, "1")) {
                    bit2 = "OL";
                } else if (BitStringUtil.charAtEquals(tempSignificand1, 6, "1")) {
                    bit2 = "CL";
                } else if (BitStringUtil.charAtEquals(tempSignificand1, 5, "1")) {
                    bit2 = "OL-Drive";
                } else if (BitStringUtil.charAtEquals(tempSignificand1, 4, "1")) {
                    bit2 = "OL-Fault";
                } else if (BitStringUtil.charAtEquals(tempSignificand1, 3, "1")) {
                    bit2 = "CL-Fault";
                } else {
                    bit2 = "---";
                }
                // Labels that are still "---" are skipped. With v1 = 2 and v2 = 0 the result is
                // "CL", and when neither byte matches the result is an empty string rather than
                // "---".
                StringBuilder stringBuffer = new StringBuilder();
                if (!"---".equals(bit1)) {
                    stringBuffer.append(bit1);
                    stringBuffer.append(",");
                }
                if (!"---".equals(bit2)) {
                    stringBuffer.append(bit2);
                    stringBuffer.append(",");
                }
                String result = stringBuffer.toString();
                if (result.endsWith(",")) {
                    result = result.substring(0, result.length() - 1);
                }
                return result;
            }
            case "0106":
                // Centers the byte on 128 as zero percent: 0 gives -100, 128 gives 0 and 255 gives
                // 99.21875, shown as "99.2".
                return roundTo(1, (v1 - 128) * 100 / 128);
            case "0107":
                return roundTo(1, (v1 - 128) * 100 / 128);
            case "0108":
                return roundTo(1, (v1 - 128) * 100 / 128);
            case "0109":
                return roundTo(1, (v1 - 128) * 100 / 128);
            case "010A": //燃料压力
                return roundTo(1, v1 * 3);
            case "010C": {  //转速
                // Combines the two bytes as a 16-bit value, high byte first, then divides by 4.
                // For example, 12 and 128 give 3200 / 4 = "800".
                return roundTo(0, (v1 * 256 + v2) / 4);
            }
            case "010D":
                return roundTo(0, v1);
            case "010E": {
                // Half-unit steps offset by 128, so v1 = 140 gives 6.0, shown as "6".
                return roundTo(1, (v1 - 128) / 2);
            }
            case "0110": { //空气流速
                return roundTo(2, (v1 * 256 + v2) / 100);
            }
            case "0112": {  //二次空气状态
                // Checks indexes 7 down to 4 in order and keeps the first match. If none of them
                // is set, the placeholder "---" is returned.
                String significand = toBinary8(v1);
                if (BitStringUtil.charAtEquals(significand, 7, "1")) {
                    unitString = "UPS";
                } else if (BitStringUtil.charAtEquals(significand, 6, "1")) {
                    unitString = "DNS";
                } else if (BitStringUtil.charAtEquals(significand, 5, "1")) {
                    unitString = "OFF";
                } else if (BitStringUtil.charAtEquals(significand, 4, "1")) {
                    unitString = "DIAG";
                }
                return unitString;
            }
            case "0113": {
                // Unlike the single-label cases, every set position adds its label, in order from
                // index 7 to index 0. Only the index-0 label has no trailing comma, so the strip
                // below handles the other cases. v1 = 0 yields an empty string.
                String significand = toBinary8(v1);
                StringBuilder stringBuffer = new StringBuilder();
                if (BitStringUtil.charAtEquals(significand, 7, "1")) {
                    stringBuffer.append("O2S11,");
                }
                if (BitStringUtil.charAtEquals(significand, 6, "1")) {
                    stringBuffer.append("O2S12,");
                }
                if (BitStringUtil.charAtEquals(significand, 5, "1")) {
                    stringBuffer.append("O2S13,");
                }
                if (BitStringUtil.charAtEquals(significand, 4, "1")) {
                    stringBuffer.append("O2S14,");
                }
                if (BitStringUtil.charAtEquals(significand, 3, "1")) {
                    stringBuffer.append("O2S21,");
                }
                if (BitStringUtil.charAtEquals(significand, 2, "1")) {
                    stringBuffer.append("O2S22,");
                }
                if (BitStringUtil.charAtEquals(significand, 1, "1")) {
                    stringBuffer.append("O2S23,");
                }
                if (BitStringUtil.charAtEquals(significand, 0, "1")) {
                    stringBuffer.append("O2S24");
                }
                String result = stringBuffer.toString();
                if (result.endsWith(",")) {
                    result = result.substring(0, result.length() - 1);
                }
                return result;
            }
            case "0114":
            case "0115":
            case "0116":
            case "0117":
            case "0118":
            case "0119":
            case "011A":
            case "011B": {
                // Returns two comma-separated parts. v1 / 200 is kept to three decimals and v2
                // uses the same 128-centered percent formula. For example, 90 and 128 give "0.45"
                // and "0".
                return Joiner.concat(
                        roundTo(3, v1 / 200),
                        ",",
                        roundTo(1, (v2 - 128) * 100 / 128));
            }
            case "011C": {  //OBD标准类型
                // Map keys are two uppercase hex digits, so a match needs the converted byte in
                // that form; the toUpperCase call makes the letter case irrelevant. Bytes with no
                // entry, such as 0x10 or 0x16, return "---".
                String type = StringUtil.convertToHexString((int) v1);
                type = type.toUpperCase();
                Map<String, String> typeMap = new HashMap<>();
                typeMap.put("01", "OBDII");
                typeMap.put("02", "OBD");
                typeMap.put("03", "OBD and OBDII");
                typeMap.put("04", "OBD I");
                typeMap.put("05", "No OBD");
                typeMap.put("06", "EOBD");
                typeMap.put("07", "EOBD and OBDII");
                typeMap.put("08", "EOBD and OBD");
                typeMap.put("09", "EOBD,OBD and OBDII");
                typeMap.put("0A", "JOBD");
                typeMap.put("0B", "JOBD and OBDII");
                typeMap.put("0C", "JOBD and EOBD");
                typeMap.put("0D", "JOBD,EOBD and BDII");
                typeMap.put("0E", "OBD, EOBD and KOBD");
                typeMap.put("0F", "OBD, OBD II, EOBD and KOBD");
                typeMap.put("11", "EMD");
                typeMap.put("12", "EMD+");
                typeMap.put("13", "HD OBD-C");
                typeMap.put("14", "HD OBD");
                typeMap.put("15", "WWD OBD");
                typeMap.put("17", "HD EOBD-I");
                typeMap.put("18", "HD EOBD-I N");
                typeMap.put("19", "HD EOBD-II");
                typeMap.put("1A", "HD EOBD-II N");
                typeMap.put("1C", "OBDBr-1");
                typeMap.put("1D", "OBDBr-2");
                typeMap.put("1E", "KOBD");
                typeMap.put("1F", "IOBD I");
                typeMap.put("20", "IOBD II");
                typeMap.put("21", "HD EOBD-VI");
                typeMap.put("22", "OBD, OBD II and HD OBD");
                if (null != typeMap.get(type)) {
                    return typeMap.get(type);
                }
                return unitString;
            }
            case "011D": {
                // Uses the same every-set-bit scheme as 0113 with its own label set. The first
                // label comes from index 7 and the last, comma-free one from index 0.
                String significand = toBinary8(v1);
                StringBuilder stringBuffer = new StringBuilder();

                if (BitStringUtil.charAtEquals(significand, 7, "1")) {
                    stringBuffer.append("O2S11,");
                }
                if (BitStringUtil.charAtEquals(significand, 6, "1")) {
                    stringBuffer.append("O2S12,");
                }
                if (BitStringUtil.charAtEquals(significand, 5, "1")) {
                    stringBuffer.append("O2S21,");
                }
                if (BitStringUtil.charAtEquals(significand, 4, "1")) {
                    stringBuffer.append("O2S22,");
                }
                if (BitStringUtil.charAtEquals(significand, 3, "1")) {
                    stringBuffer.append("O2S31,");
                }
                if (BitStringUtil.charAtEquals(significand, 2, "1")) {
                    stringBuffer.append("O2S32,");
                }
                if (BitStringUtil.charAtEquals(significand, 1, "1")) {
                    stringBuffer.append("O2S41,");
                }
                if (BitStringUtil.charAtEquals(significand, 0, "1")) {
                    stringBuffer.append("O2S42");
                }
                String result = stringBuffer.toString();
                if (result.endsWith(",")) {
                    result = result.substring(0, result.length() - 1);
                }
                return result;
            }
            case "011E": {//辅助输入状态
                String v1S = toBinary8(v1);
                // Only the lowest bit is read, so v1 = 1 gives "ON" and v1 = 2 gives "OFF".
                String bAuxA = String.valueOf(v1S.charAt(7));
                if ("1".equals(bAuxA)) {
                    return "ON";
                } else {
                    return "OFF";
                }
            }
            case "0120":
            case "0140": {
                // Returns the plain arithmetic sum of the four bytes truncated to int, with no bit
                // decoding. For example, 190 + 63 + 168 + 19 gives "440".
                return String.valueOf((int) (v1 + v2 + v3 + v4));
            }
            case "0122":
                // Scales the 16-bit value by 0.079 and shows one decimal.
                return roundTo(1, (v1 * 256 + v2) * 0.079);
            case "0124":
            case "0125":
            case "0126":
            case "0127":
            case "0128":
            case "0129":
            case "012A":
            case "012B": {   //过量空气系数(Lambda)
                // Returns two comma-separated ratios over 65535 with factors 2 and 8. For example,
                // A = 128 and B = 0 give 32768 * 2 / 65535 ≈ 1.00003, which rounds to 1.0 and
                // prints as "1" after the ".0" strip.
                return Joiner.concat(
                        roundTo(3, (v1 * 256 + v2) * 2 / 65535),
                        ",",
                        roundTo(3, (v3 * 256 + v4) * 8 / 65535));
            }
            case "0104":
            case "0111":
            case "0145":
            case "0147":
            case "0148":
            case "0149":
            case "014A":
            case "014B":
            case "014C":
            case "0152":
            case "015A":
            case "015B":
                // Maps a byte onto 0 to 100: 255 gives "100" and 128 gives 50.196, shown as
                // "50.2".
                return roundTo(1, (v1 * 100 / 255));
            case "012C": //指令EGR
                return roundTo(1, (v1 * 100 / 255));
            case "012D": //EGR误差
                return roundTo(1, (v1 - 128) * 100 / 128);
            case "012E":
                return roundTo(1, (v1 * 100 / 255));
            case "012F": //燃油液位输入
                return roundTo(1, (v1 * 100 / 255));
            case "0130": // 自代码清除以来的热启动次数
                // Truncates with an int cast instead of rounding.
                return String.valueOf((int) v1);
            case "0132": //蒸发系统的蒸气压力
                // Same 16-bit quarter scaling as 010C, but keeps one decimal.
                return roundTo(1, (v1 * 256 + v2) / 4);
            case "010B":
                return roundTo(1, v1);
            case "0133": //绝油大气压
                return roundTo(1, v1);
            case "0134":
            case "0135":
            case "0136":
            case "0137":
            case "0138":
            case "0139":
            case "013A":
            case "013B": {
                // The first part is the 16-bit value of A and B over 32768 to three decimals. The
                // second is C and D over 256 minus 128, as a whole number, so C = 128 and D = 0
                // give "0".
                return Joiner.concat(
                        roundTo(3, (v1 * 256 + v2) / 32768),
                        ",",
                        roundTo(0, (v3 * 256 + v4) / 256 - 128));
            }
            case "0144":
                return roundTo(3, (v1 * 256 + v2) / 32768);
            case "013C":
            case "013D":
            case "013E":
            case "013F": {
                // Tenths with a -40 offset: A = 31 and B = 64 give 8000 / 10 - 40 = "760".
                return roundTo(0, (v1 * 256 + v2) / 10 - 40);
            }
            case "0142": //控制模块电压
                // Thousandths to two decimals: A = 48 and B = 212 give 12500 / 1000 = "12.5".
                return roundTo(2, (v1 * 256 + v2) / 1000);
            case "0143": //绝对发动机负荷
                // Applies the 100/255 scale to the full 16-bit value, not a single byte, so
                // results can go far above 100.
                return roundTo(0, (v1 * 256 + v2) * 100 / 255);
            case "0105":
            case "010F":
            case "0146":
            case "015C":
                // Offset by 40 so that byte 0 shows as "-40".
                return roundTo(0, v1 - 40);
            case "011F":
            case "014D":
            case "014E":
                // Raw 16-bit value of A and B, high byte first, with no scaling.
                return roundTo(0, (v1 * 256 + v2));
            case "0121": //故障灯点亮后的里程(Km)
                return roundTo(0, (v1 * 256 + v2));
            case "0131": //自代码清除以来的行驶距离
                return roundTo(0, (v1 * 256 + v2));
            case "014F": {
                // Reports the first three bytes unscaled and the fourth times 10. The first three
                // are joined with commas in a builder that ListJoiner.appendToString receives
                // along with the separator and the fourth part.
                String first = roundTo(0, v1);
                String second = roundTo(0, v2);
                String third = roundTo(0, v3);
                String fourth = roundTo(0, v4 * 10);
                return ListJoiner.appendToString(new StringBuilder().append(first).append(",").append(second).append(",").append(third), ",",
                        fourth);
            }
            case "0150":
                // The byte times 10, as a whole number.
                return roundTo(0, v1 * 10);
            case "0151": {  //燃料类型
                // Same hex lookup scheme as 011C, with a fuel-type table; bytes not in the table
                // return "---".
                String type = StringUtil.convertToHexString((int) v1);
                type = type.toUpperCase();
                Map<String, String> typeMap = new HashMap<>();
                typeMap.put("01", "GAS");
                typeMap.put("02", "METH");
                typeMap.put("03", "ETH");
                typeMap.put("04", "DSL");
                typeMap.put("05", "LPG");
                typeMap.put("06", "CNG");
                typeMap.put("07", "PROP");
                typeMap.put("08", "ELEC");
                typeMap.put("09", "BI_GAS");
                typeMap.put("0A", "BI_METH");
                typeMap.put("0B", "BI_ETH");
                typeMap.put("0C", "BI_LPG");
                typeMap.put("0D", "BI_CNG");
                typeMap.put("0E", "BI_PROP");
                typeMap.put("0F", "BI_ELEC");
                typeMap.put("10", "BI_MIX");
                typeMap.put("11", "HYB_GAS");
                typeMap.put("12", "HYB_ETH");
                typeMap.put("13", "HYB_DSL");
                typeMap.put("14", "HYB_ELEC");
                typeMap.put("15", "HYB_MIX");
                typeMap.put("16", "HYB_REG");
                typeMap.put("17", "BI_DSL");
                typeMap.put("18", "BI_NG");
                typeMap.put("19", "BI_DSL");
                typeMap.put("1A", "NG");
                typeMap.put("1B", "DSL_CNG");
                typeMap.put("1C", "DSL_NG");
                if (null != typeMap.get(type)) {
                    return typeMap.get(type);
                }
                return unitString;
            }
            case "0153": {
                // 16-bit value over 200, one decimal.
                return roundTo(1, (v1 * 256 + v2) / 200);
            }
            case "0154": {
                // The 16-bit value is shifted down by 32767, so A = 128 and B = 0 give "1".
                return roundTo(1, (v1 * 256 + v2) - 32767);
            }
            case "0155":
            case "0156":
            case "0157":
            case "0158": {
                // Applies the 128-centered percent formula to both bytes and returns them
                // comma-separated.
                return Joiner.concat(
                        roundTo(1, (v1 - 128) * 100 / 128),
                        ",",
                        roundTo(1, (v2 - 128) * 100 / 128));
            }
            case "0123":
            case "0159":
                // 16-bit value times 10, whole number.
                return roundTo(0, (v1 * 256 + v2) * 10);
            case "015D":
                // 16-bit value over 128 minus 210, so A = 105 and B = 0 give 26880 / 128 - 210 =
                // "0".
                return roundTo(1, (v1 * 256 + v2) / 128 - 210);
            case "015E": //发动机燃油消耗率
                // 16-bit value times 0.05, one decimal.
                return roundTo(1, (v1 * 256 + v2) * 0.05);
            case "015F": { //排放要求
                // The lookup table has only four entries; any other byte returns "---".
                String types = StringUtil.convertToHexString((int) v1).toUpperCase();
                Map<String, String> type = new HashMap<>(8);
                type.put("0E", "EURO IV B1");
                type.put("0F", "EURO V B2");
                type.put("10", "EURO C");
                type.put("11", "EURO VI");
                if (null != type.get(types)) {
                    return type.get(types);
                }
                return unitString;
            }
        }
        // Reached for every command with no case above, so callers must handle null as "not
        // decoded".
        return null;
    }
}
