/*
 * Holds one match's odds as strings in three groups of three, each with an opening value (the
 * first prefix) and a current value. The groups are homeWin/standoff/awayWin,
 * homeOdds/letGoal/awayOdds, and overOdds/OU/underOdds. The class has no parse method, does not
 * extend BaseEntity and has no setters, so its fields are written only by reflection-based
 * deserialization such as Gson. BFOdds adds a nested BiFaOdds block. Every value is a String, so
 * callers convert to numbers themselves and must expect null for any key left out.
 */
package com.pelnetro.jihaipro.entity.json;

/**
 * 比赛分析中的盘口数据
 */
public class MatchOdds {
    private String firstHomeWin;
    private String firstStandoff;
    private String firstAwayWin;
    private String homeWin;
    private String standoff;
    private String awayWin;
    private String firstHomeOdds;
    private String firstLetGoal;
    private String firstAwayOdds;
    private String homeOdds;
    private String letGoal;
    private String awayOdds;
    private String firstOverOdds;
    private String firstOU;
    private String firstUnderOdds;
    private String overOdds;
    /**
     * The current middle value of the third group, paired with firstOU as its opening value; its
     * getter is getOU.
     */
    private String OU;
    private String underOdds;
    /**
     * Null when the block is absent, in which case no BiFaOdds value is available at all.
     */
    private BiFaOdds BFOdds;

    /**
     * Fifteen strings laid out as five prefixes, cjl, jw, bl, lr and yk, each crossed with home,
     * draw and guest. A single value is addressed by prefix plus side, for example getJw_draw().
     */
    public static class BiFaOdds {
        private String cjl_home;
        private String cjl_draw;
        private String cjl_guest;
        private String jw_home;
        private String bl_home;
        private String lr_home;
        private String yk_home;
        private String jw_draw;
        private String bl_draw;
        private String lr_draw;
        private String yk_draw;
        private String jw_guest;
        private String bl_guest;
        private String lr_guest;
        private String yk_guest;

        public String getCjl_home() {
            return cjl_home;
        }

        public String getCjl_draw() {
            return cjl_draw;
        }

        public String getCjl_guest() {
            return cjl_guest;
        }

        public String getJw_home() {
            return jw_home;
        }

        public String getBl_home() {
            return bl_home;
        }

        public String getLr_home() {
            return lr_home;
        }

        public String getYk_home() {
            return yk_home;
        }

        public String getJw_draw() {
            return jw_draw;
        }

        public String getBl_draw() {
            return bl_draw;
        }

        public String getLr_draw() {
            return lr_draw;
        }

        public String getYk_draw() {
            return yk_draw;
        }

        public String getJw_guest() {
            return jw_guest;
        }

        public String getBl_guest() {
            return bl_guest;
        }

        public String getLr_guest() {
            return lr_guest;
        }

        public String getYk_guest() {
            return yk_guest;
        }
    }

    public String getFirstHomeWin() {
        return firstHomeWin;
    }

    public String getFirstStandoff() {
        return firstStandoff;
    }

    public String getFirstAwayWin() {
        return firstAwayWin;
    }

    public String getHomeWin() {
        return homeWin;
    }

    public String getStandoff() {
        return standoff;
    }

    public String getAwayWin() {
        return awayWin;
    }

    public String getFirstHomeOdds() {
        return firstHomeOdds;
    }

    public String getFirstLetGoal() {
        return firstLetGoal;
    }

    public String getFirstAwayOdds() {
        return firstAwayOdds;
    }

    public String getHomeOdds() {
        return homeOdds;
    }

    public String getLetGoal() {
        return letGoal;
    }

    public String getAwayOdds() {
        return awayOdds;
    }

    public String getFirstOverOdds() {
        return firstOverOdds;
    }

    public String getFirstOU() {
        return firstOU;
    }

    public String getFirstUnderOdds() {
        return firstUnderOdds;
    }

    public String getOverOdds() {
        return overOdds;
    }

    public String getOU() {
        return OU;
    }

    public String getUnderOdds() {
        return underOdds;
    }

    public BiFaOdds getBFOdds() {
        return BFOdds;
    }
}
