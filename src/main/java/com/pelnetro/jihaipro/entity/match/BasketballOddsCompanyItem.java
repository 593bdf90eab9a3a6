package com.pelnetro.jihaipro.entity.match;

public class BasketballOddsCompanyItem {
}
