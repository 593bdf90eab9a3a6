package com.pelnetro.jihaipro.entity.json;

public class User {
    public static class UserGridItem {

    }
}
