package com.pelnetro.jihaipro.utils;

/**
 * 组合数学工具类
 *
 */
public class CombinatoricsUtil {

    /**
     * 计算阶乘
     *
     * @param num 总个数
     * @return 阶乘
     */
    public static int factorial(int num) {
        // Zero and negative inputs both return 1.
        if (num <= 0) {
            return 1;
        }
        int result = 1;
        while (num > 0) {
            // The result fits an int only up to 12!; 13! is 6227020800, which exceeds
            // Integer.MAX_VALUE and wraps.
            result *= num;
            num--;
        }
        return result;
    }

    /**
     * 计算排列数：Pnk=n!/(n-k)!
     *
     * @param nTotalNum  总个数
     * @param nChosenNum 选取个数
     * @return 排列数，参数无效时返回-1
     */
    public static long permutations(int nTotalNum, int nChosenNum) {
        if (nTotalNum < nChosenNum || nTotalNum < 0 || nChosenNum < 0) {
            return -1;
        }
        long result = 1;
        // Multiplies the k factors from n down to n-k+1, e.g. P(5,2) = 5*4 = 20.
        for (int factor = nTotalNum; factor > nTotalNum - nChosenNum; factor--) {
            result *= factor;
        }
        return result;
    }

    /**
     * 计算组合数：Cnk=n!/(k!*(n-k)!)=Pnk/Fact(k)
     *
     * @param nTotalNum  总个数
     * @param nChosenNum 选取个数
     * @return 组合数，选取个数大于总个数时返回0
     */
    public static long combinations(int nTotalNum, int nChosenNum) {
        if (nChosenNum <= nTotalNum) {
            // Example: C(5,2) = 4 / 1 * 5 / 2 = 10. A negative argument passes this check and returns
            // -1, as permutations does.
            if (nChosenNum < 0) {
                return -1;
            }
            long result = 1;
            for (int i = 1; i <= nChosenNum; i++) {
                result = result * (nTotalNum - nChosenNum + i) / i;
            }
            return result;
        }
        return 0;
    }
}
