package com.pelnetro.jihaipro.entity.json;

public class NewsBannerItem {
}
