/*
 * Maps an equity-transfer form field label to the hint text shown for that field, returning an
 * empty string for labels it does not know.
 */
package com.dorvoza.utils;

public class EquityNotcieUtils {
    /**
     * 获取提示内容
     *
     * @param getAtn 字段名称
     * @return 对应的提示内容，无匹配时为空字符串
     */
    public static String getNoticeTxt(String getAtn) {
        // Starts empty so that every path returns a non-null string.
        String tv_atn_txt = "";
        // Switching on a String compares with equals, so the label must match exactly, including
        // full-width punctuation and spacing; a null label throws NullPointerException before any
        // case is tested.
        switch (getAtn) {
            case "转让方实缴金额":
                tv_atn_txt = "转让方实际缴纳到股权变更企业的资本金额";
                break;
            case "转让方认缴金额":
                tv_atn_txt = "转让方认缴股权变更企业股权或股份的金额";
                break;
            // This label returns the same hint as 转让方实缴金额 above.
            case "甲方实缴金额":
                tv_atn_txt = "转让方实际缴纳到股权变更企业的资本金额";
                break;
            case "甲方认缴金额":
                tv_atn_txt = "注意与本次转让比例区分，应与股东名册中转让前甲方持股比例一致";
                break;
            case "本次转让价格":
                tv_atn_txt = "股权转出方与受让方签订本笔股权转让协议约定的转让价格";
                break;
            case "股权原值":
                tv_atn_txt = "转让方此次转让股权在获取时支付的金额（或支付其他非货币性资产的价值金额）";
                break;
            case "本次减资成本金额":
                tv_atn_txt = "本次自然人股东撤资、减资对应股份的投资成本";
                break;
            case "资产总额":
                tv_atn_txt = "股权变更企业资产负债表期末“资产总计”金额";
                break;
            case "盈余公积和未分配利润的小计金额":
                tv_atn_txt = "股权变更企业资产负债表所有者权益期末余额中的盈余公积和未分配利润科目的金额小计";
                break;
            case "所有者权益总金额":
                tv_atn_txt = "股权变更企业资产负债表所有者权益期末余额";
                break;
            case "转让方出资比例":
                tv_atn_txt = "转让方实际缴纳的资本金额占股权变更企业实收资本的比例";
                break;
            case "本次出资额":
                tv_atn_txt = "即本次转让认缴额，填写股权转出方本笔转出给受让方的比例金额";
                break;
            case "实收资本":
                tv_atn_txt = "本次股权转让前股权变更企业的实收资本金额";
                break;
            case "注册资本":
                tv_atn_txt = "指本次股权转让前股权变更企业的注册资本金额";
                break;
            case "计税成本":
                tv_atn_txt = "非现金（货币）资产取得时的原值";
                break;
            // Unmatched labels end here and keep the initial empty string; for example
            // getNoticeTxt("实收资本 ") with a trailing space returns "".
            default:
                break;
        }
        return tv_atn_txt;
    }
}
