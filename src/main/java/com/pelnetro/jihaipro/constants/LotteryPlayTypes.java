package com.pelnetro.jihaipro.constants;

/**
 * 玩法类型参数值定义
 */
public interface LotteryPlayTypes {

    //足球单关-竞彩胜平负
    public static final String PLAY_SPF = "SPF";

    //足球单关-竞彩大小球
    public static final String PLAY_DXQ = "DXQ";

    //足球单关-竞彩让球胜平负
    public static final String PLAY_RQSF = "RQSF";

    //足球混投-竞彩胜平负
    public static final String PLAY_JCSPF = "JCSPF";

    //足球混投-竞彩让球胜平负
    public static final String PLAY_JCRQSF = "JCRQSF";

    // 篮球单关-北单胜负
    public static final String PLAY_LQSF = "LQSF";

    //篮球单关-北单让分胜负
    public static final String PLAY_LQRFSF = "LQRFSF";

    // 篮球单关-北单大小分
    public static final String PLAY_LQDXF = "LQDXF";

    //篮球混投-北单胜负
    public static final String PLAY_JCLQSF = "JCLQSF";

    //篮球混投-北单让分胜负
    public static final String PLAY_JCLQRFSF = "JCLQRFSF";

    //篮球混投-北单大小球
    public static final String PLAY_JCLQDXF = "JCLQDXF";

    //胜负
    public static final String PLAY_SF = "SF";

    //让分胜负
    public static final String PLAY_RFSF = "RFSF";

    //大小分
    public static final String PLAY_DXF = "DXF";
}
