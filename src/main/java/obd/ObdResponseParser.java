/*
 * Turns raw text replies from an OBD adapter into values. The reply parsers strip spaces and '>'
 * (some also line breaks) and treat "NODATA" or a missing reply prefix as no result; most build
 * that prefix by replacing the first '0' of the request with '4'. Several of them read
 * protocolCode from the YmSupport singleton to pick the header width or the CAN frame path, so it
 * has to be set before they run. Sensor parsers cut effectiveLength bytes, taken from a JSON
 * command table, and pass them to ObdDecoder.decodeValue. Info, DTC and frame parsers group lines
 * by header, join each group's payload and slice it per command, while the PID parsers fold
 * four-byte bitmaps into 32 '0'/'1' flags using toBinaryString8.
 */
package obd;

import android.text.TextUtils;

import com.quaralix.support.ymd.YmSupport;

import app.ble.BitStringUtil;
import builders.StringBuilderFactory;
import strings.StringConcat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ObdResponseParser {

    /**
     * Left-pads the base-2 digits of value with zeros to at least eight characters, so 5 gives
     * "101" and then "00000101". Callers pass single bytes parsed from two hex digits (0 to 255),
     * so the result is always exactly eight digits for them.
     */
    public static String toBinaryString8(int value) {
        String bytes = Integer.toString(value, 2);
        StringBuilder strBytes = new StringBuilder(bytes);
        while (true) {
            if (strBytes.length() >= 8) {
                break;
            } else {
                strBytes.insert(0, "0");
            }
        }
        return strBytes.toString();
    }

    /**
     * 提取应答数据
     */
    public static String extractResponseData(String inputCommand, String response) {
        // replaceFirst swaps only the first '0', so "010C" becomes "410C" and "0902" becomes
        // "4902"; this echo is what a positive reply is searched for.
        String expectedPrefix = inputCommand.replaceFirst("0", "4");
        String hexData = "";
        // Carriage returns are kept here because they are the line separator used by the split
        // below.
        response = response.replaceAll(" ", "").replaceAll(">", "");

        if (!response.contains("NODATA") && response.contains(expectedPrefix)) {
            String[] responseLines = response.split("\r");
            ArrayList<String> strs = new ArrayList<>(Arrays.asList(responseLines));
            for (Iterator<String> iterator = strs.iterator(); iterator.hasNext(); ) {
                String str = iterator.next();
                // Drops every line that is empty or lacks the prefix, so header-only or echo lines
                // never reach the slicing loop.
                if (!(str.contains(expectedPrefix) && !TextUtils.isEmpty(str))) {
                    iterator.remove();
                }
            }

            // Each surviving line overwrites hexData, so with several matching lines the last one
            // wins. The cut starts two characters past the prefix start, dropping the mode echo
            // but keeping the PID, e.g. "410C1AF8" gives "0C1AF8". The result is "" when nothing
            // matches.
            for (String str : strs) {
                int start = str.indexOf(expectedPrefix);
                if (start > -1) {
                    hexData = str.substring(start + 2);
                }
            }
        }

        return hexData;
    }

    /**
     * 获取返回数据
     */
    public static String parseSensorValue(String inputCommand, String response, String jsonCommandString) {
        // Same prefix rule as extractResponseData; all line breaks are removed below, so the reply
        // is handled as one continuous hex string.
        String expectedPrefix = inputCommand.replaceFirst("0", "4");
        String hexData = "";
        response = response.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\r\n", "").replaceAll(">", "").replaceAll(" ", "");


        if (!response.contains("NODATA") && response.contains(expectedPrefix)) {
            // cmdLen counts hex characters, so cmdLen / 2 is the request length in bytes, used in
            // the length-byte comparison below.
            int cmdLen = inputCommand.length();
            int effectiveLength = 0;
            // The entry is looked up by the full inputCommand. min and max are read before
            // effectiveLength, so a missing min or max key, a missing entry or bad JSON all leave
            // effectiveLength at 0. With 0, any non-empty data passes the length check below and
            // only the first byte is decoded.
            try {
                JSONObject jsonCommand = new JSONObject(jsonCommandString).getJSONObject(inputCommand);
                String min = jsonCommand.getString("min");
                String max = jsonCommand.getString("max");
                effectiveLength = jsonCommand.getInt("effectiveLength");
            } catch (Exception e) {
            }

            // protocolCode is read from the singleton on every call, so a protocol change between
            // calls alters how the same reply is sliced.
            String protocol = YmSupport.getInstance().protocolCode;
            // A null protocolCode is handled as non-CAN. Outside CAN, everything after the first
            // prefix is taken, including bytes after the data.
            if (null != protocol && protocol.contains("CAN")) {
                // The number of pieces after the first prefix sets how many times the loop runs;
                // the piece text itself is not used, each pass works on response directly.
                ArrayList<String> strs = new ArrayList<>(Arrays.asList(response.split(expectedPrefix)));
                strs.remove(0);
                for (String str : strs) {
                    // indexOf finds the first prefix in the current response; the else branch
                    // shortens response so the next pass finds the following occurrence. start
                    // must be at least 2, otherwise the substring below throws.
                    int start = response.indexOf(expectedPrefix);
                    // 前缀前一字节，与指令加数据的字节数比较
                    String crcStr = response.substring(start - 2, start);
                    // The byte before the prefix is compared with request bytes plus data bytes.
                    // Example: "010C" with effectiveLength 2 expects 4/2 + 2 = 4, so "04410C1AF8"
                    // matches and hexData becomes the four characters after "410C", "1AF8". A byte
                    // of 7 is also accepted.
                    int crc = Integer.parseInt(crcStr, 16);
                    if (crc == cmdLen / 2 + effectiveLength || crc == 7) {
                        hexData = response.substring(start + cmdLen, start + cmdLen + effectiveLength * 2);
                    } else {
                        response = response.substring(start + cmdLen);
                    }
                }
            } else {
                String tempHex = response.substring(response.indexOf(expectedPrefix) + cmdLen);
                hexData = tempHex;
            }

            // Returns null when no data was cut or it holds fewer than effectiveLength bytes,
            // before any byte is parsed.
            if (TextUtils.isEmpty(hexData) || hexData.length() < effectiveLength * 2) {
                return null;
            }
            // Splits into up to four bytes; bytes beyond effectiveLength are passed as 0. Example:
            // "1AF8" with effectiveLength 2 gives 26, 248, 0, 0.
            String bNum1 = hexData.substring(0, 2);
            String bNum2 = "";
            String bNum3 = "";
            String bNum4 = "";
            if (effectiveLength > 1) {
                bNum2 = hexData.substring(2, 4);
            }
            if (effectiveLength > 2) {
                bNum3 = hexData.substring(4, 6);
            }
            if (effectiveLength > 3) {
                bNum4 = hexData.substring(6, 8);
            }

            // The string returned by ObdDecoder.decodeValue replaces the hex text and is what the
            // method returns.
            hexData = ObdDecoder.decodeValue(inputCommand, Integer.parseInt(bNum1, 16),
                    TextUtils.isEmpty(bNum2) ? 0 : Integer.parseInt(bNum2, 16),
                    TextUtils.isEmpty(bNum3) ? 0 : Integer.parseInt(bNum3, 16),
                    TextUtils.isEmpty(bNum4) ? 0 : Integer.parseInt(bNum4, 16));
        } else {
            hexData = null;
        }
        return hexData;
    }

    /**
     * 校验VIN码格式
     *
     * @param vin 传入的VIN码 验证合格与否
     */

    public static boolean isValidVin(String vin) {
        boolean flag = false;
        if (TextUtils.isEmpty(vin)) {
            return false;
        }
        String regex = "(?!^\\d+$)(?!^[a-zA-Z]+$)[0-9A-HJ-NPR-Z]{17}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(vin);
        flag = m.matches();
        return flag;
    }

    /**
     * 码点转字符串
     */

    public static String codePointToString(int codePoint) {
        char[] chars = Character.toChars(codePoint);
        return new String(chars);
    }

    /**
     * 获取返回数据修剪版
     */
    public static String parseTrimmedSensorValue(String inputCommand, String response, String jsonCommandString) {
        // Prefix and cmdLen use the full inputCommand, while the JSON lookup and the decoder use
        // the shortened replaceCmd built below.
        String expectedPrefix = inputCommand.replaceFirst("0", "4");
        String hexData = "";
        response = response.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\r\n", "").replaceAll(">", "").replaceAll(" ", "");
        //1、检测是否有数据
        if (!response.contains("NODATA") && response.contains(expectedPrefix)) {
            int cmdLen = inputCommand.length();
            // Takes the first four characters and turns the first "02" into "01", e.g. "020C"
            // becomes "010C", so this request shares the table entry and decoding of its "01"
            // form.
            String replaceCmd = inputCommand.substring(0, 4).replaceFirst("02", "01");
            int effectiveLength = 0;

            try {
                // As in parseSensorValue, any failure while reading min, max or effectiveLength
                // leaves effectiveLength at 0.
                JSONObject jsonCommand = new JSONObject(jsonCommandString).getJSONObject(replaceCmd);
                String min = jsonCommand.getString("min");
                String max = jsonCommand.getString("max");
                effectiveLength = jsonCommand.getInt("effectiveLength");
            } catch (Exception e) {

            }

            String protocol = YmSupport.getInstance().protocolCode;
            // A null protocolCode takes the non-CAN path, which keeps everything after the first
            // prefix and command.
            if (null != protocol && protocol.contains("CAN")) {
                ArrayList<String> strs = new ArrayList<>(Arrays.asList(response.split(expectedPrefix)));
                strs.remove(0);
                for (String str : strs) {
                    // Same walk as parseSensorValue: the byte before the prefix is checked against
                    // cmdLen / 2 + effectiveLength or 7, and a mismatch advances response past
                    // this prefix.
                    int start = response.indexOf(expectedPrefix);
                    // 前缀前一字节，与指令加数据的字节数比较
                    String crcStr = response.substring(start - 2, start);
                    int crc = Integer.parseInt(crcStr, 16);
                    if (crc == cmdLen / 2 + effectiveLength || crc == 7) {

                        hexData = response.substring(start + cmdLen, start + cmdLen + effectiveLength * 2);

                    } else {
                        response = response.substring(start + cmdLen);
                    }
                }

            } else {
                String tempHex = response.substring(response.indexOf(expectedPrefix) + cmdLen);

                hexData = tempHex;

            }
            // Null is returned when the cut data is empty or shorter than effectiveLength bytes.
            if (TextUtils.isEmpty(hexData) || hexData.length() < effectiveLength * 2) {
                return null;
            }
            String bNum1 = hexData.substring(0, 2);
            String bNum2 = "";
            String bNum3 = "";
            String bNum4 = "";
            if (effectiveLength > 1) {
                bNum2 = hexData.substring(2, 4);
            }
            if (effectiveLength > 2) {
                bNum3 = hexData.substring(4, 6);
            }
            if (effectiveLength > 3) {
                bNum4 = hexData.substring(6, 8);
            }

            // The decoder receives replaceCmd, not the original command, together with up to four
            // bytes padded with 0.
            hexData = ObdDecoder.decodeValue(replaceCmd, Integer.parseInt(bNum1, 16),
                    TextUtils.isEmpty(bNum2) ? 0 : Integer.parseInt(bNum2, 16),
                    TextUtils.isEmpty(bNum3) ? 0 : Integer.parseInt(bNum3, 16),
                    TextUtils.isEmpty(bNum4) ? 0 : Integer.parseInt(bNum4, 16));
        } else {
            hexData = null;
        }
        // Strips a trailing ".0" from a decoded number, e.g. "25.0" becomes "25", while "25.5" is
        // left as it is; a null result skips this.
        if (hexData != null && hexData.endsWith(".0")) {
            hexData = hexData.substring(0, hexData.length() - 2);
        }
        return hexData;
    }

    /**
     * 处理多帧数据，按帧头分组后拼接
     */

    public static List<String> parseDataFrames(String inputCommand, String response) {
        // Unlike the other parsers this returns an empty list, not null, when the prefix is
        // missing or "NODATA" appears.
        String expectedPrefix = inputCommand.replaceFirst("0", "4");
        response = response.replaceAll(" ", "").replaceAll(">", "");
        ArrayList<String> values = new ArrayList<String>();

        if (!response.contains(expectedPrefix) || response.contains("NODATA")) {
            return values;
        }

        //1、检验数据，去除空数据
        String[] responseLines = response.split("\r");
        ArrayList<String> strs = new ArrayList<String>(Arrays.asList(responseLines));
        for (Iterator<String> iterator = strs.iterator(); iterator.hasNext(); ) {
            String str = iterator.next();
            // Empty lines from consecutive carriage returns are removed so they take no part in
            // the length or grouping steps.
            if (TextUtils.isEmpty(str)) {
                iterator.remove();
            }
        }

        //2、识别长度
        int maxLen = 0;
        // maxLen becomes the longest line length minus 16. A longest line of 22 characters gives 6
        // and selects the single-frame path; any other value is used as the header width for
        // grouping, and a line shorter than it makes substring throw.
        for (String str : strs) {
            maxLen = Math.max(str.length(), maxLen);
        }
        //为了筛选多帧 去除多余数据 以便分组
        maxLen = maxLen - 16;
        //筛选出 长度为6的数据
        if (maxLen == 6) {
            for (Iterator<String> iterator = strs.iterator(); iterator.hasNext(); ) {
                String str = iterator.next();
                if (!str.contains(expectedPrefix)) {
                    iterator.remove();
                }
            }

            for (String str : strs) {
                int start = str.indexOf(expectedPrefix);
                if (start > -1) {
                    // Takes up to 12 characters after the two-character mode echo; only pieces of
                    // exactly 12 are kept, so short lines are dropped.
                    String out = str.substring(start + 2, Math.min(start + 14, str.length()));
                    if (out.length() == 12) {
                        values.add(out);
                    }
                }

            }
        } else {
            {

                // Lines are grouped by their first maxLen characters. HashMap iteration order is
                // unspecified, so values from different groups can come out in any order, while
                // lines inside a group keep arrival order.
                HashMap<String, List<String>> stringListHashMap = new HashMap<String, List<String>>();
                Set<String> keys = null;
                for (String str : strs) {
                    String key = str.substring(0, maxLen);
                    if (stringListHashMap.get(key) == null) {
                        List<String> value = new ArrayList<String>(2);
                        value.add(str);
                        stringListHashMap.put(key, value);
                    } else {
                        List<String> value = stringListHashMap.get(key);
                        value.add(str);
                        stringListHashMap.put(key, value);
                    }
                }

                HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
                keys = stringListHashMap.keySet();
                for (String key : keys) {
                    List<String> one = stringListHashMap.get(key);
                    if (one != null && one.size() > 0) {
                        for (int i = 0; i < one.size(); i++) {
                            String value = one.get(i);
                            // The first line of a group is cut just after the mode echo; later
                            // lines drop the header plus two characters. This assumes the first
                            // line holds the prefix, since indexOf returning -1 would cut only one
                            // character.
                            if (i == 0) {
                                value = value.substring(value.indexOf(expectedPrefix) + 2);
                            } else {
                                value = value.substring(maxLen + 2);
                            }
                            one.set(i, value);
                            stringListHashMap.put(key, one);
                            String tempValue = stringStringHashMap.get(key);
                            // Appends each cut piece to the group's running string, so each key
                            // ends with its whole joined payload.
                            stringStringHashMap.put(key, (!TextUtils.isEmpty(tempValue) ? (tempValue + stringListHashMap.get(key).get(i)) : stringListHashMap.get(key).get(i)));
                        }

                    }
                }
                Set<String> keys2 = stringStringHashMap.keySet();

                for (String key : keys2) {

                    String message = stringStringHashMap.get(key);
                    // Reads the joined payload in 18-character records, keeping those whose first
                    // two characters equal the PID, characters 2 to 4 of inputCommand (e.g. "00"
                    // for "0100"); a tail shorter than 18 is dropped.
                    while (message != null && message.length() >= 18) {
                        String value = message.substring(0, 2);
                        if (value.equals(inputCommand.substring(2, 4))) {
                            values.add(message.substring(0, 18));
                        }
                        message = message.substring(18);
                    }
                }

            }
        }
        return values;

    }


    /**
     * 解析车辆信息指令
     */
    public static Object parseInfoResponse(String inputCommand, String response) {
        // Returns null for a missing prefix or "NODATA", for an unhandled command, and in some
        // command branches when no group qualifies.
        String expectedPrefix = inputCommand.replaceFirst("0", "4");
        String hexData = "";
        response = response.replaceAll(" ", "").replaceAll(">", "");
        //1、检验数据是否可用
        if (!response.contains(expectedPrefix) || response.contains("NODATA")) {
            return null;
        }
        //2、去除为空的数据
        String[] responseLines = response.split("\r");
        ArrayList<String> strs = new ArrayList<String>(Arrays.asList(responseLines));
        for (Iterator<String> iterator = strs.iterator(); iterator.hasNext(); ) {
            String str = iterator.next();
            if (TextUtils.isEmpty(str)) {
                iterator.remove();
            }
        }
        int maxLen = 0;
        //3、按协议确定帧头长度
        String protocol = YmSupport.getInstance().protocolCode;
        // protocolCode must be non-null here. Header width in hex digits is 8 for 29-bit CAN
        // IDs, 3 for 11-bit IDs and 6 for other protocols.
        if (protocol.contains("CAN")) {
            if (protocol.contains("29/")) {
                maxLen = 8;
            } else {
                maxLen = 3;
            }
        } else {
            maxLen = 6;
        }

        //4、按帧头分组保存
        HashMap<String, List<String>> linesByHeader = new HashMap<String, List<String>>();
        Set<String> keys = null;
        for (String str : strs) {
            // Groups lines by their header characters; a line shorter than maxLen makes substring
            // throw.
            String key = str.substring(0, maxLen);
            if (linesByHeader.get(key) == null) {
                List<String> value = new ArrayList<String>(2);
                value.add(str);
                linesByHeader.put(key, value);
            } else {
                List<String> value = linesByHeader.get(key);
                value.add(str);
                linesByHeader.put(key, value);
            }
        }
        keys = linesByHeader.keySet();
        //5、检验是否包含应答前缀，不包含的分组置空
        for (String key : keys) {
            // Replacing a value for an existing key while iterating keySet does not change the
            // map's structure, so no ConcurrentModificationException arises.
            List<String> one = linesByHeader.get(key);
            if (one != null && one.size() > 0) {
                for (int i = 0; i < one.size(); i++) {
                    // A group is set to null when its first line lacks the prefix, or, for non-CAN
                    // (maxLen 6), when any of its lines lacks it; null groups are skipped when
                    // payloads are joined.
                    if ((i == 0 || maxLen == 6) && !one.get(i).contains(expectedPrefix)) {
                        linesByHeader.put(key, null);
                    }
                }

            }
        }

        //解析数据(拼接完整)
        HashMap<String, String> dataByHeader = new HashMap<String, String>();
        keys = linesByHeader.keySet();
        for (String key : keys) {
            List<String> one = linesByHeader.get(key);
            if (one != null && one.size() > 0) {
                for (int i = 0; i < one.size(); i++) {
                    String value = one.get(i);
                    if (maxLen == 6) {
                        // Non-CAN lines are each cut two characters plus the command length past
                        // the prefix start, so for "0902" six characters from "4902" onward are
                        // skipped, and the last two characters are dropped too.
                        value = value.substring(value.indexOf(expectedPrefix) + 2 + inputCommand.length(), value.length() - 2);
                    } else {
                        if (i == 0) {
                            value = value.substring(value.indexOf(expectedPrefix) + 2 + inputCommand.length());
                        } else {
                            // A later CAN line holding the prefix with "07" just before it is cut
                            // like a first line; any other later line loses the header plus two
                            // characters.
                            if (value.contains(expectedPrefix) && "07".equals(value.substring(value.indexOf(expectedPrefix) - 2, value.indexOf(expectedPrefix)))) {
                                value = value.substring(value.indexOf(expectedPrefix) + 2 + inputCommand.length());
                            } else {
                                value = value.substring(maxLen + 2);
                            }

                        }
                    }
                    one.set(i, value);
                    linesByHeader.put(key, one);
                    String temp = dataByHeader.get(key);
                    // The cut text is appended to the group's payload in dataByHeader, the single
                    // source for every command branch below.
                    dataByHeader.put(key, (!TextUtils.isEmpty(temp) ? (temp + linesByHeader.get(key).get(i)) : linesByHeader.get(key).get(i)));
                }
            }
        }

        // 0902车架号
        if ("0902".equals(inputCommand) || "090D".equals(inputCommand)) {
            Set<String> set = dataByHeader.keySet();
            String vinCode = null;
            for (String key : set) {
                // Every "00" is removed before decoding. A group qualifies with at least 34 hex
                // characters, giving 17 characters from successive byte pairs.
                String data = dataByHeader.get(key).replaceAll("00", "");
                if (dataByHeader.get(key) != null && data.length() >= 34) {
                    String car = "";
                    for (int i = 0; i < 17; i++) {
                        int code = Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
                        car = StringConcat.concat(car, ObdResponseParser.codePointToString(code));
                    }
                    //判断vin码是否合格 是则进行赋值
                    if ("0902".equals(inputCommand)) {
                        // For 0902 the text is kept only if isValidVin accepts it; 090D keeps it
                        // unchecked. If several groups qualify, the last one iterated wins, and
                        // null is returned when none do.
                        if (isValidVin(car)) {
                            vinCode = car;
                        }
                    }
                    if ("090D".equals(inputCommand)) {
                        vinCode = car;
                    }
                }
            }
            return vinCode;
        }


        // 0904 取出可打印字符
        if ("0904".equals(inputCommand)) {
            ArrayList<String> strings = new ArrayList<String>();
            Set<String> set = dataByHeader.keySet();
            String str = "";
            String message = "";
            for (String key : set) {
                // Groups with at least 32 hex characters are decoded byte by byte, keeping only
                // values 32 to 126 as characters, e.g. 0x41 gives "A" while 0x0D is skipped.
                if (dataByHeader.get(key) != null && dataByHeader.get(key).length() >= 32) {
                    str = "";
                    for (int i = 0; i < dataByHeader.get(key).length() / 2; i++) {
                        int value = Integer.parseInt(dataByHeader.get(key).substring(i * 2, i * 2 + 2), 16);
                        if (32 <= value && value <= 126) {
                            str = StringBuilderFactory.create(str).append(ObdResponseParser.codePointToString(value)).toString();
                        }

                    }
                    strings.add(str);

                }
            }
            for (String s : strings) {
                message = message + s + " ";
            }

            // Group strings are joined with single spaces and the trailing space is removed; ""
            // comes back when no group qualified.
            if (TextUtils.isEmpty(message)) {
                return message;
            }
            return message.substring(0, message.length() - 1);
        }


        if ("0908".equals(inputCommand) || "090B".equals(inputCommand)) {
            ArrayList<String> strings = new ArrayList<String>();
            Set<String> set = dataByHeader.keySet();
            for (String key : set) {
                if (dataByHeader.get(key) != null) {
                    // Each group is read as 4-hex-digit words turned into decimal text, e.g.
                    // "00120000" gives "18" and "0". The first 16 words are always kept, while
                    // later "0000" words are skipped; the list itself is returned.
                    int num = dataByHeader.get(key).length() / 4;
                    for (int i = 0; i < num; i++) {
                        if (i > 15) {
                            if ("0000".equals(dataByHeader.get(key).substring(i * 4, i * 4 + 4))) {
                                continue;
                            } else {
                                strings.add(String.valueOf(Integer.parseInt(dataByHeader.get(key).substring(i * 4, i * 4 + 4), 16)));
                            }
                        } else {
                            strings.add(String.valueOf(Integer.parseInt(dataByHeader.get(key).substring(i * 4, i * 4 + 4), 16)));
                        }

                    }

                }
            }

            return strings;
        }
        if ("0906".equals(inputCommand)) {
            ArrayList<String> strings = new ArrayList<String>();
            Set<String> set = dataByHeader.keySet();
            for (String key : set) {
                if (dataByHeader.get(key) != null) {
                    // Each group's payload is cut into 8-character chunks; a tail shorter than 8
                    // is dropped, and chunks are joined with spaces.
                    int num = dataByHeader.get(key).length() / 8;
                    for (int i = 0; i < num; i++) {
                        strings.add(dataByHeader.get(key).substring(i * 8, i * 8 + 8));
                    }

                }
            }

            String message = "";
            for (String s : strings) {
                message = StringBuilderFactory.create(message).append(s).append(" ").toString();
            }

            if (TextUtils.isEmpty(message)) {
                return message;
            }
            return message.substring(0, message.toString().length() - 1);
        }


        //090A 返回的字符数据，跳过00、20、FF
        if ("090A".equals(inputCommand)) {
            ArrayList<String> strings = new ArrayList<String>();
            Set<String> set = dataByHeader.keySet();
            for (String key : set) {
                String message = "";
                // Only groups with at least 40 hex characters count, and only their first 20 bytes
                // are read; later bytes are ignored.
                if (dataByHeader.get(key) != null && dataByHeader.get(key).length() >= 40) {
                    message = "";
                    for (int i = 0; i < 20; i++) {
                        String value = dataByHeader.get(key).substring(i * 2, i * 2 + 2);
                        if ("00".equals(value) || "20".equals(value) || "FF".equals(value)) {
                            continue;
                        }

                        int code = Integer.parseInt(value, 16);
                        message = StringBuilderFactory.create(message).append(ObdResponseParser.codePointToString(code)).toString();
                    }
                    strings.add(message);
                }


            }
            StringBuilder msg = new StringBuilder();
            for (String m : strings) {
                msg.append(m).append(" ");
            }
            hexData = msg.toString();
            // Removes the trailing space after the last group; "" is returned when no group
            // qualified.
            if (!TextUtils.isEmpty(hexData) && hexData.length() > 0) {
                hexData = hexData.substring(0, hexData.length() - 1);
            }

            return hexData;
        }


        if ("090F".equals(inputCommand)) {
            String temp = null;
            Set<String> set = dataByHeader.keySet();
            for (String key : set) {
                // Decoded like the VIN branch but with no validity check; the last qualifying
                // group wins and null is returned when none qualifies.
                if (dataByHeader.get(key) != null && dataByHeader.get(key).replaceAll("00", "").length() >= 34) {
                    String str = dataByHeader.get(key).replaceAll("00", "");
                    temp = "";

                    for (int i = 0; i < 17; i++) {
                        int code = Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
                        temp = StringConcat.concat(temp, ObdResponseParser.codePointToString(code));
                    }
                }
            }
            return temp;
        }


        if ("0912".equals(inputCommand)) {
            String temp = "";
            Set<String> set = dataByHeader.keySet();
            for (String key : set) {
                // The first two bytes are read as one unsigned 16-bit number, e.g. "01F4" gives
                // "500"; "" is returned when no group has four characters.
                if (dataByHeader.get(key) != null && dataByHeader.get(key).length() >= 4) {
                    temp = String.valueOf(Integer.parseInt(((dataByHeader.get(key)).substring(0, 4)), 16));
                }
            }
            return temp;
        }

        return null;
    }

    /**
     * 解析故障码
     */
    public static List<String> parseDtcCodes(String inputCommand, String response) {
        // Returns null for "NODATA" or a missing prefix and otherwise a list, possibly empty, of
        // formatted trouble codes.
        String expectedPrefix = inputCommand.replaceFirst("0", "4");
        ArrayList<String> dtc = new ArrayList<String>();
        response = response.replaceAll(" ", "").replaceAll(">", "");

        if (!response.contains("NODATA") && response.contains(expectedPrefix)) {
            String[] responseLines = response.split("\r");
            ArrayList<String> strs = new ArrayList<String>(Arrays.asList(responseLines));
            for (Iterator<String> iterator = strs.iterator(); iterator.hasNext(); ) {
                String str = iterator.next();
                if (TextUtils.isEmpty(str)) {
                    iterator.remove();
                }
            }
            int maxLen = 0;
            String protocol = YmSupport.getInstance().protocolCode;
            // protocolCode must be non-null here.
            if (protocol.contains("CAN")) {
                if (protocol.contains("29/")) {
                    maxLen = 8;
                } else {
                    maxLen = 3;
                }
            } else {
                maxLen = 6;
            }


            HashMap<String, List<String>> linesByHeader = new HashMap<String, List<String>>();
            Set<String> keys = null;
            for (String str : strs) {
                // Same header grouping as parseInfoResponse; a line shorter than maxLen makes
                // substring throw.
                String key = str.substring(0, maxLen);
                if (linesByHeader.get(key) == null) {
                    List<String> value = new ArrayList<String>(2);
                    value.add(str);
                    linesByHeader.put(key, value);
                } else {
                    List<String> value = linesByHeader.get(key);
                    value.add(str);
                    linesByHeader.put(key, value);
                }
            }
            keys = linesByHeader.keySet();
            for (String key : keys) {
                List<String> one = linesByHeader.get(key);
                for (int i = 0; i < one.size(); i++) {
                    // Groups whose first line, or for non-CAN any line, lacks the prefix are set
                    // to null and skipped when joining.
                    if ((i == 0 || maxLen == 6) && !one.get(i).contains(expectedPrefix)) {
                        linesByHeader.put(key, null);
                    }
                }
            }

            HashMap<String, String> dataByHeader = new HashMap<String, String>();
            keys = linesByHeader.keySet();
            for (String key : keys) {
                List<String> one = linesByHeader.get(key);
                if (one != null && one.size() > 0) {
                    for (int i = 0; i < one.size(); i++) {
                        String value = one.get(i);
                        if (maxLen == 6) {
                            // The non-CAN cut starts right after the prefix plus (command length
                            // minus prefix length), with no extra two characters: for "03" and
                            // prefix "43" it starts just after "43". The last two characters are
                            // dropped.
                            value = value.substring(value.indexOf(expectedPrefix) + inputCommand.length(), value.length() - 2);
                        } else {
                            if (i == 0) {
                                // The first CAN line skips the prefix start plus two plus the
                                // command length, so for "03" the two characters after "43" are
                                // also skipped.
                                value = value.substring(value.indexOf(expectedPrefix) + 2 + inputCommand.length());
                            } else {
                                if (value.contains(expectedPrefix) && "07".equals(value.substring(value.indexOf(expectedPrefix) - 2, value.indexOf(expectedPrefix)))) {
                                    value = value.substring(value.indexOf(expectedPrefix) + 2 + inputCommand.length());
                                } else {
                                    value = value.substring(maxLen + 2);
                                }
                            }
                        }
                        String temp = dataByHeader.get(key);
                        dataByHeader.put(key, (!TextUtils.isEmpty(temp) ? (temp + value) : value));
                    }
                }
            }

            keys = dataByHeader.keySet();
            for (String key : keys) {
                if (dataByHeader.get(key) != null) {
                    // Each payload is read as 4-character codes; "0000" fillers and codes already
                    // seen in any group are skipped, so the list has no duplicates.
                    int num = dataByHeader.get(key).length() / 4;
                    for (int i = 0; i < num; i++) {
                        String str = dataByHeader.get(key).substring(i * 4, i * 4 + 4);
                        if (!"0000".equals(str) && !dtc.contains(str)) {
                            dtc.add(str);
                        }
                    }

                }
            }

            // Maps the first hex digit to a letter and digit that replace it, keeping the other
            // three characters: "0133" becomes "P0133", "4123" becomes "C0123" and "C123" becomes
            // "U0123".
            HashMap<String, String> datas = new HashMap<String, String>();
            datas.put("0", "P0");
            datas.put("1", "P1");
            datas.put("2", "P2");
            datas.put("3", "P3");
            datas.put("4", "C0");
            datas.put("5", "C1");
            datas.put("6", "C2");
            datas.put("7", "C3");
            datas.put("8", "B0");
            datas.put("9", "B1");
            datas.put("A", "B2");
            datas.put("B", "B3");
            datas.put("C", "U0");
            datas.put("D", "U1");
            datas.put("E", "U2");
            datas.put("F", "U3");

            for (int i = 0; i < dtc.size(); i++) {
                String str = dtc.get(i);
                dtc.set(i, datas.get(str.charAt(0) + "") + str.substring(1));
            }

        } else {
            dtc = null;
        }
        return dtc;
    }


    /**
     * 解析支持的PID位图
     *
     * @param inputCommand 0100
     * @param response     检验的数据
     */
    public static String parseSupportedPids(String inputCommand, String response) {
        // Returns 32 '0'/'1' flags, one per bit of the four data bytes; all zeros when the prefix
        // is absent. "NODATA" is not checked here.
        String expectedPrefix = inputCommand.replaceFirst("0", "4"); //得出4100
        String hexData = "";
        response = response.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\r\n", "").replaceAll(">", "").replaceAll(" ", "");
        if (response.contains(expectedPrefix)) {
            // Every piece after a prefix occurrence is a candidate bitmap; the text before the
            // first prefix is dropped.
            ArrayList<String> strs = new ArrayList<String>(Arrays.asList(response.split(expectedPrefix)));
            strs.remove(0);
            String protocol = YmSupport.getInstance().protocolCode;
            // For non-CAN protocols with a command starting "06", two characters are dropped from
            // each piece before reading the bitmap.
            if (null != protocol && !protocol.contains("CAN") && "06".equals(inputCommand.substring(0, 2))) {
                for (int i = 0; i < strs.size(); i++) {
                    strs.set(i, strs.get(i).substring(2));
                }
            }
            for (Iterator<String> iterator = strs.iterator(); iterator.hasNext(); ) {
                String str = iterator.next();
                if (TextUtils.isEmpty(str) || str.length() < 8) {
                    iterator.remove();
                }
            }
            //iniPid.length   32
            String iniPid = "00000000000000000000000000000000";
            // Splitting the 32-zero string gives one "0" per element; removing any empty element
            // leaves exactly 32 flags.
            ArrayList<String> strings = new ArrayList<String>(Arrays.asList(iniPid.split("")));
            for (Iterator<String> iterator = strings.iterator(); iterator.hasNext(); ) {
                String s = iterator.next();
                if (TextUtils.isEmpty(s)) {
                    iterator.remove();
                }
            }
            //传感器是否可用的标志数组
            String[] availableSensors = strings.toArray(new String[strings.size()]);
            for (int i = 0; i < strs.size(); i++) {
                String x = strs.get(i);
                // For 0900, a 12-character piece starting "01" is trimmed by one byte at each end
                // before its four bitmap bytes are read.
                if ("0900".equals(inputCommand) && "01".equals(x.substring(0, 2)) && x.length() == 12) {
                    x = x.substring(2, x.length() - 2);
                }
                // Expands the first four bytes to 32 bits, e.g. "BE1FA813" gives 10111110 00011111
                // 10101000 00010011.
                String y = ObdResponseParser.toBinaryString8(Integer.parseInt(x.substring(0, 2), 16)) + ObdResponseParser.toBinaryString8(Integer.parseInt(x.substring(2, 4), 16)) + ObdResponseParser.toBinaryString8(Integer.parseInt(x.substring(4, 6), 16)) + ObdResponseParser.toBinaryString8(Integer.parseInt(x.substring(6, 8), 16));
                for (int j = 0; j < availableSensors.length; j++) {
                    // A flag only moves from "0" to "1", so bitmaps from several pieces are
                    // OR-combined; flag j is set when BitStringUtil.matchesBitAt(y, j, "1")
                    // returns true.
                    if ("0".equals(availableSensors[j]) && BitStringUtil.matchesBitAt(y, j, "1")) {
                        availableSensors[j] = "1";
                    }
                }
            }
            StringBuilder value = new StringBuilder();
            for (String str : availableSensors) {
                value.append(str);
            }
            hexData = value.toString();
        } else {
            hexData = "00000000000000000000000000000000";
        }
        return hexData;
    }

    /**
     * 解析支持的PID位图备用
     *
     * @param inputCommand 0100
     * @param response     检验的数据
     */
    public static String parseSupportedPidsAlt(String inputCommand, String response) {
        String expectedPrefix = inputCommand.replaceFirst("0", "4"); //得出4100
        String hexData = "";
        response = response.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\r\n", "").replaceAll(">", "").replaceAll(" ", "");
        // The prefix check also accepts the first four prefix characters alone, but splitting
        // still uses the full prefix; if only the short form appears, no piece remains and all 32
        // flags stay "0".
        if (response.contains(expectedPrefix) || response.contains(expectedPrefix.substring(0, 4))) {
            //iniPid.length   32
            String iniPid = "00000000000000000000000000000000";
            ArrayList<String> strings = new ArrayList<String>(Arrays.asList(iniPid.split("")));
            for (Iterator<String> iterator = strings.iterator(); iterator.hasNext(); ) {
                String s = iterator.next();
                if (TextUtils.isEmpty(s)) {
                    iterator.remove();
                }
            }
            //传感器是否可用的标志数组
            String[] availableSensors = strings.toArray(new String[strings.size()]);
            ArrayList<String> strs = new ArrayList<String>(Arrays.asList(response.split(expectedPrefix)));
            strs.remove(0);
            for (Iterator<String> iterator = strs.iterator(); iterator.hasNext(); ) {
                String str = iterator.next();
                if (TextUtils.isEmpty(str) || str.length() < 8) {
                    iterator.remove();
                }
            }
            // Unlike parseSupportedPids there is no special handling for "06" or "0900" commands;
            // the first four bytes of each piece go straight into the flags.
            for (int i = 0; i < strs.size(); i++) {
                String x = strs.get(i);
                String y = ObdResponseParser.toBinaryString8(Integer.parseInt(x.substring(0, 2), 16)) + ObdResponseParser.toBinaryString8(Integer.parseInt(x.substring(2, 4), 16)) + ObdResponseParser.toBinaryString8(Integer.parseInt(x.substring(4, 6), 16)) + ObdResponseParser.toBinaryString8(Integer.parseInt(x.substring(6, 8), 16));
                for (int j = 0; j < availableSensors.length; j++) {
                    if ("0".equals(availableSensors[j]) && BitStringUtil.matchesBitAt(y, j, "1")) {
                        availableSensors[j] = "1";
                    }
                }
            }
            StringBuilder value = new StringBuilder();
            for (String str : availableSensors) {
                value.append(str);
            }
            hexData = value.toString();
        } else {
            hexData = "00000000000000000000000000000000";
        }
        return hexData;
    }

    public static List<String> parseVinFrames(String inputCommand, String response) {
        // Returns the joined payload split into 8-character chunks, or an empty list when "5902"
        // is missing or "NODATA" appears.
        ArrayList<String> vinFrames = new ArrayList<>();
        String vinCode = "";
        response = response.replaceAll(" ", "").replaceAll(">", "");
        // Replies are recognised by the fixed "5902" prefix. protocolCode must be non-null.
        if (response.contains("5902") && !response.contains("NODATA")) {
            String expectedPrefix = "5902";
            String[] responseLines = response.split("\r");
            ArrayList<String> strs = new ArrayList<String>(Arrays.asList(responseLines));
            int maxLen = 0;
            String protocol = YmSupport.getInstance().protocolCode;
            if (protocol.contains("CAN")) {
                if (protocol.contains("29/")) {
                    maxLen = 8;
                } else {
                    maxLen = 3;
                }
            } else {
                maxLen = 6;
            }
            String sub = response.substring(0, maxLen);
            // Keeps non-empty lines whose four characters after the header do not contain "7F";
            // empty lines and lines containing it are removed. A line shorter than maxLen + 4
            // makes substring throw.
            for (Iterator<String> iterator = strs.iterator(); iterator.hasNext(); ) {
                String str = iterator.next();
                if (!TextUtils.isEmpty(str)) {
                    if (!str.substring(maxLen, maxLen + 4).contains("7F")) {
                        continue;
                    }
                }
                iterator.remove();
            }
            int buffLength = 0;

            for (int i = 0; i < strs.size(); i++) {
                String value = strs.get(i);
                if (maxLen == 6) {
                    // Non-CAN lines drop their first 10 characters and last two.
                    value = value.substring(6 + 4, value.length() - 2);
                } else {
                    if (i == 0) {
                        // buffLength comes from the byte right after the header when there is one
                        // line, or from the byte after that when there are several; that first
                        // line is then kept from "5902" onward.
                        buffLength = Integer.parseInt(strs.size() == 1 ? value.substring(maxLen, maxLen + 2) : value.substring(maxLen + 2, maxLen + 4), 16);
                        value = value.substring(value.indexOf(expectedPrefix));
                    } else {
                        value = value.substring(maxLen + 2);
                    }
                }
                vinCode = StringBuilderFactory.create(vinCode).append(value).toString();
            }
            if (maxLen != 6) {
                // For CAN the joined text is cut from index 6 to buffLength * 2, e.g. a length
                // byte of 0x14 (20) keeps characters 6 to 40.
                vinCode = vinCode.substring(6, buffLength * 2);
            }
            // Whole 8-character chunks are added in order; a shorter tail is dropped.
            int num = vinCode.length() / 8;
            for (int i = 0; i < num; i++) {
                String str = vinCode.substring(i * 8, i * 8 + 8);
                vinFrames.add(str);
            }
        }
        return vinFrames;
    }


}
