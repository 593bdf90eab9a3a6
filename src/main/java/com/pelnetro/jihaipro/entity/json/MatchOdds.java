package com.pelnetro.jihaipro.entity.json;

public class MatchOdds {
    public static class BiFaOdds {

    }
}
