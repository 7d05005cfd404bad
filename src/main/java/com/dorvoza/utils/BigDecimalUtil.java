package com.dorvoza.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtil {

    // An amount in 万元 converted to 元 with two decimals, e.g. "200" gives "2000000.00".
    public static String changeMoney(String money) {
        // new BigDecimal(money) throws on null or non-numeric text; toPlainString keeps the result
        // free of exponent form such as "2E+6".
        return new BigDecimal(money).multiply(new BigDecimal(10000)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // Two decimals, rounded away from zero (tax ROUNDUP), e.g. 50.001 gives "50.01".
    public static String setTaxROUNDUPMoney(BigDecimal money) {
        // UP rounds away from zero for negatives too, so -50.001 gives "-50.01".
        return money.setScale(2, RoundingMode.UP).toPlainString();
    }
}
