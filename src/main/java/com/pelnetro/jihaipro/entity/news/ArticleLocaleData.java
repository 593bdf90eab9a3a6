package com.pelnetro.jihaipro.entity.news;

public class ArticleLocaleData {
}
