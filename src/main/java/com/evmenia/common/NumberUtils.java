/*
 * Converts between Arabic integers and Chinese numeral text. numberArab2CN cuts the decimal string
 * into four-digit groups, renders each group through numberKArab2CN and numberCharArab2CN, and
 * joins the groups with 万 and 亿. numberCN2Arab splits the text on 亿 and 万, turns each piece into a
 * four-digit string through numberKCN2Arab and numberCharCN2Arab, and parses the joined result.
 */
package com.evmenia.common;

/**
 * 数字工具类，实现阿拉伯数字和中文数字的相互转换.<br>
 */
public class NumberUtils {

    public static final String[] weekData = {"第一周", "第二周", "第三周", "第四周", "第五周", "第六周", "第七周", "第八周", "第九周", "第十周", "第十一周", "第十二周", "第十三周", "第十四周", "第十五周", "第十六周", "第十七周", "第十八周", "第十九周", "第二十周", "第二十一周", "第二十二周", "第二十三周", "第二十四周", "第二十五周", "第二十六周", "第二十七周", "第二十八周", "第二十九周", "第三十周"};


    private static final String[] units = {"千", "百", "十", ""};
    private static final String[] bigUnits = {"万", "亿"};
    private static final char[] numChars = {'一', '二', '三', '四', '五', '六', '七', '八', '九'};
    private static char numZero = '零';

    /**
     * 将中文数字表达式转换为阿拉伯数字.<br>
     *
     * @param cnNumber 中文数字
     * @return 对应的整数，输入为null时返回0
     */
    public static int numberCN2Arab(String cnNumber) {
        if (cnNumber == null)
            return 0;

        String[] cnUnits = new String[bigUnits.length + 1];
        cnUnits[0] = cnNumber;
        String cBigNum = cnNumber;
        String cTempNumber = "0000";

        // Works from 亿 down to 万: cnUnits[2] takes the text before 亿, cnUnits[1] the text before
        // 万, and cnUnits[0] what follows. For 三万二千 this gives {二千, 三, null}.
        for (int i = bigUnits.length - 1; i >= 0; i--) {
            if (cnNumber.indexOf(bigUnits[i]) != -1) {
                String[] tempNumber = cnNumber.split(bigUnits[i]);

                if (cnUnits[0] != null) {
                    cnUnits[0] = null;
                }

                if (tempNumber[0] != null) {
                    cnUnits[i + 1] = tempNumber[0];
                }

                if (tempNumber.length > 1) {
                    cBigNum = tempNumber[1];
                    if (i == 0) {
                        cnUnits[0] = tempNumber[1];
                    }
                    cnNumber = cBigNum;
                } else {
                    break;
                }
            }
        }

        // Each null slot adds 0000, so 三万二千 becomes 0000 0000 0003 2000 and parses to 32000. A
        // value above Integer.MAX_VALUE makes parseInt throw.
        for (int i = cnUnits.length - 1; i >= 0; i--) {
            if (cnUnits[i] != null)
                cTempNumber += numberKCN2Arab(cnUnits[i]);
            else {
                cTempNumber += "0000";
            }
        }

        return Integer.parseInt(cTempNumber);

    }

    /**
     * 两 is accepted as 2 as well as 二. Unit characters fall into the zero branch, and
     * numberKCN2Arab relies on that when a group ends in a unit.
     */
    public static int numberCharCN2Arab(char c) {
        if (numChars[0] == c) {
            return 1;
        } else if (numChars[1] == c || '两' == c) {
            return 2;
        } else if (numChars[2] == c) {
            return 3;
        } else if (numChars[3] == c) {
            return 4;
        } else if (numChars[4] == c) {
            return 5;
        } else if (numChars[5] == c) {
            return 6;
        } else if (numChars[6] == c) {
            return 7;
        } else if (numChars[7] == c) {
            return 8;
        } else if (numChars[8] == c) {
            return 9;
        } else {
            // 其他字符按零处理
            return 0;
        }
    }

    /**
     * '7' minus 48 minus 1 is index 6, which gives 七. Characters that are not digits pass through
     * unchanged.
     */
    public static char numberCharArab2CN(char i) {
        if (i == '0') {
            return numZero;
        } else if (i > '0' && i <= '9') {
            return numChars[i - 48 - 1];
        } else
            return i;
    }

    /**
     * 将输入的阿拉伯数字转换为中文表达式，返回结果字符串.<br>
     *
     * @param number 输入的数字
     * @return 返回中文表达
     */
    public static String numberArab2CN(Integer number) {
        String arabNum = "" + number;
        int maxNumber = 4;
        int length = arabNum.length();
        // numberSection is the group count rounded up, and tempSection is the width of the
        // leftmost group, from 1 to 4. For 123456 both are 2, so the groups are {"12", "3456"}.
        int numberSection = ((length + maxNumber) - 1) / maxNumber;
        int tempSection = (length - 1) % maxNumber + 1;

        String numArray[] = new String[numberSection];

        for (int i = numArray.length - 1; i >= 0; i--) {
            int beginIndex = (tempSection + ((i - 1) * maxNumber));
            if (beginIndex < 0) {
                beginIndex = 0;
            }
            numArray[i] = arabNum.substring(beginIndex, (tempSection + i * maxNumber));

        }
        //计算数组总长度
        int numLength = numArray.length;

        //记录转换为中文后的数字表达式字符串
        String numCN = "";

        for (int i = 0; i < numLength; i++) {
            if (i > 0) {
                // 当转换大于四位的数字时,根据阅读的习惯,需要在第一个字前加"零"
                if (Integer.parseInt(numArray[i]) < 1000) {
                    numCN += (numZero + numberKArab2CN(Integer.parseInt(numArray[i])));
                } else {
                    numCN += numberKArab2CN(Integer.parseInt(numArray[i]));
                }
            } else {
                numCN += numberKArab2CN(Integer.parseInt(numArray[i]));
            }
            if (i < numLength - 1) {
                // Units are counted from the right, so with three groups group 0 gets 亿 and group
                // 1 gets 万. An int never has more than three groups.
                numCN += bigUnits[numLength - i - 2];
            }
        }
        // A zero group renders as empty text, so 10000 first reads 一万零 and loses the trailing 零
        // here. 10005 keeps its 零 and reads 一万零五.
        numCN = numCN.replaceAll(numZero + "$", "");
        return numCN;
    }

    /**
     * Expects a value from 0 to 9999. offset right-aligns the digits with units so that the last
     * digit takes the empty unit, giving 12 as 一十二 and 1050 as 一千零五十.
     */
    public static String numberKArab2CN(Integer number) {
        String arabNum = "" + number;
        char charNum[] = arabNum.toCharArray();
        int offset = units.length - charNum.length;
        String numCN = "";
        for (int i = 0; i < charNum.length; i++) {
            if (charNum[i] != '0') {
                numCN += numberCharArab2CN(charNum[i]) + units[i + offset];
            } else {
                numCN += numberCharArab2CN(charNum[i]);
            }
        }
        //合并连续的零并去掉结尾的零
        numCN = numCN.replaceAll(numZero + "+", "" + numZero).replaceAll(numZero + "$", "");

        return numCN;
    }

    /**
     * 将中文表达的数字转换为阿拉伯数字
     *
     * @param cnNumber 万以内中文数字
     * @return 四位阿拉伯数字字符串
     */
    private static String numberKCN2Arab(String cnNumber) {
        String cNum = "";
        if ("".equals(cnNumber)) {
            return "";
        }

        // The slots hold thousands, hundreds, tens and ones, and each is read from the character
        // just before its unit. A unit at index 0, as in 十二, is skipped. 一千零五 gives 1005.
        int[] tempNumber = new int[4];

        if (cnNumber != null) {
            for (int i = 0; i < units.length; i++) {
                int tempIndex = cnNumber.indexOf(units[i]);
                if (tempIndex > 0) {
                    tempNumber[i] = numberCharCN2Arab(cnNumber.charAt(tempIndex - 1));
                }
            }
            // 最后一位数字不用附加的单位，上述循环无法识别，特殊处理
            char charAt = cnNumber.charAt(cnNumber.length() - 1);
            // When the text ends in a unit, as in 二千, this reads 0.
            tempNumber[tempNumber.length - 1] = numberCharCN2Arab(charAt);
            // 对　“十零..”开头的数字特殊处理, 如：十二/十三/十四…十九
            if ((cnNumber.length() == 2 || cnNumber.length() == 1) && cnNumber.charAt(0) == '十') {
                tempNumber[tempNumber.length - 2] = 1;
            }
        }

        for (int i = 0; i < tempNumber.length; i++) {
            cNum += tempNumber[i];
        }

        return cNum;
    }

}
