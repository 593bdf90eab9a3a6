/*
 * Fills two lookup tables in an already open SQLite database with fixed rows, running one
 * hard-coded INSERT statement per row through SQLiteDatabase.execSQL. insertCities writes a
 * two-level hierarchy into the city table: 31 rows whose parent_id is '0', each followed by its
 * child rows, whose parent_id repeats that row's city_id, for 473 rows in all. insertBanks writes
 * 22 rows into the bank table, each holding a short letter code, a display name and two small
 * numeric flags. The class keeps no state; the two methods share only the database handle and
 * never call each other. Both expect the tables and the quoted column names to exist already, and
 * neither checks for rows that are already there.
 */
package com.pelnetro.jihaipro.seed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Has no fields, so repeated or concurrent calls share no Java-side state; every effect lands in
 * the database handle passed in. Both methods are static, so callers use the class name and never
 * need an instance.
 */
public class RegionSeeder {

    /**
     * Adds 473 rows to city in a fixed order. Each row with parent_id '0' comes first, then every
     * row that names its city_id as parent_id, and the next '0' row starts the next group. Every
     * parent_id other than '0' matches the city_id of a row already written by an earlier call,
     * and no child id is used as a parent, so the hierarchy is exactly two levels deep. The method
     * does not open or commit a transaction. Unless the caller has one open, each statement
     * commits on its own, and a failure part-way leaves the earlier rows in place.
     */
    public static void insertCities(SQLiteDatabase db){
        // A null handle returns quietly with nothing written, and the void return gives the caller
        // no sign of this. A handle that is non-null but closed or read-only is not checked here,
        // so the first execSQL throws instead.
        if (db == null) return;
        // Every value, ids included, is a single-quoted SQL string literal. Under SQLite type
        // affinity, '11' is stored as the integer 11 only if the column has INTEGER or NUMERIC
        // affinity; otherwise it stays text, and a later comparison with an unquoted 11 would not
        // match. The column names are double-quoted identifiers. There is no OR IGNORE or OR
        // REPLACE clause, so running the method twice either duplicates every row or, if a
        // uniqueness constraint exists, throws SQLiteConstraintException at this first statement.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','11','北京');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1101','东城');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1102','西城');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1103','崇文');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1104','宣武');");
        // This child's city_name is repeated later by 2113 under parent 21. Name alone therefore
        // does not identify a row in this table; the pair (parent_id, city_name), or city_id
        // alone, does for the data written here.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1105','朝阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1106','丰台');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1107','石景山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1108','海淀');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1109','门头沟');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1111','房山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1112','通州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1113','顺义');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1121','昌平');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1124','大兴');");
        // Insertion order and id order differ from this point: 1127 is written before 1126.
        // Anything reading these rows without an ORDER BY sees this insertion order, not a numeric
        // one.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1127','怀柔');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1126','平谷');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1128','密云');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('11','1129','延庆');");
        // Second group of 18 children, 1201 to 1213 and then 1221 to 1225. The upper ids are
        // written in the order 1222, 1224, 1221, 1223, 1225, so sorting by city_id gives a
        // different order from insertion.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','12','天津');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1201','和平');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1202','河东');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1203','河西');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1204','南开');");
        // This child of 12 has the same city_name as the top-level row 13 written a few lines
        // below. The two rows differ only in city_id and parent_id, so a lookup by name would find
        // both.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1205','河北');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1206','红桥');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1207','塘沽');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1208','汉沽');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1209','大港');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1210','东丽');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1211','西青');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1212','津南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1213','北辰');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1222','武清');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1224','宝坻');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1221','宁河');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1223','静海');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('12','1225','蓟县');");
        // Group 13 has 11 children with contiguous ids 1301 to 1311: '13' followed by '01' to
        // '11'.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','13','河北');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('13','1301','石家庄');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('13','1302','唐山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('13','1303','秦皇岛');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('13','1304','邯郸');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('13','1305','邢台');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('13','1306','保定');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('13','1307','张家口');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('13','1308','承德');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('13','1309','沧州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('13','1310','廊坊');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('13','1311','衡水');");
        // Group 14 likewise has 11 contiguous children, 1401 to 1411, with no gaps or reordering.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','14','山西');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('14','1401','太原');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('14','1402','大同');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('14','1403','阳泉');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('14','1404','长治');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('14','1405','晋城');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('14','1406','朔州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('14','1407','晋中');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('14','1408','运城');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('14','1409','忻州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('14','1410','临汾');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('14','1411','吕梁');");
        // Group 15 has 12 children: contiguous ids 1501 to 1509, then 1522, 1525 and 1529. The
        // jump after 1509 means the second pair of digits cannot be treated as a dense index.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','15','内蒙古');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('15','1501','呼和浩特');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('15','1502','包头');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('15','1503','乌海');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('15','1504','赤峰');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('15','1505','通辽');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('15','1506','鄂尔多斯');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('15','1507','呼伦贝尔');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('15','1508','巴彦淖尔');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('15','1509','乌兰察布');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('15','1522','兴安');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('15','1525','锡林郭勒');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('15','1529','阿拉善');");
        // Group 21 has 14 children with contiguous ids 2101 to 2114. Top-level ids also skip
        // numbers: after 15 the next one is 21, so top-level ids are not consecutive either.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','21','辽宁');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('21','2101','沈阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('21','2102','大连');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('21','2103','鞍山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('21','2104','抚顺');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('21','2105','本溪');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('21','2106','丹东');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('21','2107','锦州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('21','2108','营口');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('21','2109','阜新');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('21','2110','辽阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('21','2111','盘锦');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('21','2112','铁岭');");
        // Shares its city_name with 1105 from group 11. Only city_id, or the name together with
        // the parent, tells the two rows apart.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('21','2113','朝阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('21','2114','葫芦岛');");
        // Group 22 has 9 children, 2201 to 2208 and then 2224.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','22','吉林');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('22','2201','长春');");
        // This child carries the same city_name as its own parent row 22 just above, so a name
        // search for it returns one top-level row and one child row.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('22','2202','吉林');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('22','2203','四平');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('22','2204','辽源');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('22','2205','通化');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('22','2206','白山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('22','2207','松原');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('22','2208','白城');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('22','2224','延边');");
        // Group 23 has 13 children: 2301 to 2312, then a single outlier, 2327, at the end.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','23','黑龙江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('23','2301','哈尔滨');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('23','2302','齐齐哈尔');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('23','2303','鸡西');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('23','2304','鹤岗');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('23','2305','双鸭山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('23','2306','大庆');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('23','2307','伊春');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('23','2308','佳木斯');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('23','2309','七台河');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('23','2310','牡丹江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('23','2311','黑河');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('23','2312','绥化');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('23','2327','大兴安岭');");
        // Group 31 has 19 children. The ids skip 3102 and 3110 and then run 3111 to 3117, 3125,
        // 3126, 3129 and 3130, so the lowest child id, 3101, is followed directly by 3103.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','31','上海');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3101','黄浦');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3103','卢湾');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3104','徐汇');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3105','长宁');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3106','静安');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3107','普陀');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3108','闸北');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3109','虹口');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3111','杨浦');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3112','闵行');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3113','宝山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3114','嘉定');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3115','浦东新');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3116','金山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3117','松江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3125','南汇');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3126','奉贤');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3129','青浦');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('31','3130','崇明');");
        // Group 32 has 13 children with contiguous ids 3201 to 3213.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','32','江苏');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('32','3201','南京');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('32','3202','无锡');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('32','3203','徐州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('32','3204','常州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('32','3205','苏州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('32','3206','南通');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('32','3207','连云港');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('32','3208','淮安');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('32','3209','盐城');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('32','3210','扬州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('32','3211','镇江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('32','3212','泰州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('32','3213','宿迁');");
        // Group 33 has 11 children with contiguous ids 3301 to 3311.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','33','浙江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('33','3301','杭州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('33','3302','宁波');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('33','3303','温州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('33','3304','嘉兴');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('33','3305','湖州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('33','3306','绍兴');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('33','3307','金华');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('33','3308','衢州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('33','3309','舟山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('33','3310','台州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('33','3311','丽水');");
        // Group 34 has 17 children: 3401 to 3408, then 3410 to 3418, with 3409 absent.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','34','安徽');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3401','合肥');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3402','芜湖');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3403','蚌埠');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3404','淮南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3405','马鞍山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3406','淮北');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3407','铜陵');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3408','安庆');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3410','黄山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3411','滁州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3412','阜阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3413','宿州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3414','巢湖');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3415','六安');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3416','亳州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3417','池州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('34','3418','宣城');");
        // Group 35 has 9 children with contiguous ids 3501 to 3509.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','35','福建');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('35','3501','福州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('35','3502','厦门');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('35','3503','莆田');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('35','3504','三明');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('35','3505','泉州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('35','3506','漳州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('35','3507','南平');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('35','3508','龙岩');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('35','3509','宁德');");
        // Group 36 has 11 children with contiguous ids 3601 to 3611.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','36','江西');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('36','3601','南昌');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('36','3602','景德镇');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('36','3603','萍乡');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('36','3604','九江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('36','3605','新余');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('36','3606','鹰潭');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('36','3607','赣州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('36','3608','吉安');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('36','3609','宜春');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('36','3610','抚州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('36','3611','上饶');");
        // Group 37 has 17 children with contiguous ids 3701 to 3717.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','37','山东');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3701','济南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3702','青岛');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3703','淄博');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3704','枣庄');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3705','东营');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3706','烟台');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3707','潍坊');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3708','济宁');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3709','泰安');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3710','威海');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3711','日照');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3712','莱芜');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3713','临沂');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3714','德州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3715','聊城');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3716','滨州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('37','3717','菏泽');");
        // Group 41 has 18 children with contiguous ids 4101 to 4118.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','41','河南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4101','郑州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4102','开封');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4103','洛阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4104','平顶山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4105','安阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4106','鹤壁');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4107','新乡');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4108','焦作');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4109','濮阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4110','许昌');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4111','漯河');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4112','三门峡');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4113','南阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4114','商丘');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4115','信阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4116','周口');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4117','驻马店');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('41','4118','济源');");
        // Group 42 has 16 children: 4201 to 4203, then 4205 to 4213 with 4204 absent, then 4228,
        // then three ids in the 4290s.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','42','湖北');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4201','武汉');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4202','黄石');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4203','十堰');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4205','宜昌');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4206','襄阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4207','鄂州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4208','荆门');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4209','孝感');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4210','荆州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4211','黄冈');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4212','咸宁');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4213','随州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4228','恩施');");
        // The last three children of 42 use ids 4294 to 4296. Their second pair of digits, 94 to
        // 96, is far above the others in the group, yet they still follow the rule that the first
        // two digits equal the parent_id.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4294','仙桃');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4295','潜江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('42','4296','天门');");
        // Group 43 has 14 children: 4301 to 4313, plus 4331.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','43','湖南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('43','4301','长沙');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('43','4302','株洲');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('43','4303','湘潭');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('43','4304','衡阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('43','4305','邵阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('43','4306','岳阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('43','4307','常德');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('43','4308','张家界');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('43','4309','益阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('43','4310','郴州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('43','4311','永州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('43','4312','怀化');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('43','4313','娄底');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('43','4331','湘西');");
        // Group 44 has 21 children: 4401 to 4409, 4412 to 4420 and 4451 to 4453. 4410 and 4411 are
        // absent.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','44','广东');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4401','广州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4402','韶关');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4403','深圳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4404','珠海');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4405','汕头');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4406','佛山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4407','江门');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4408','湛江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4409','茂名');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4412','肇庆');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4413','惠州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4414','梅州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4415','汕尾');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4416','河源');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4417','阳江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4418','清远');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4419','东莞');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4420','中山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4451','潮州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4452','揭阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('44','4453','云浮');");
        // Group 45 has 14 children with contiguous ids 4501 to 4514.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','45','广西');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('45','4501','南宁');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('45','4502','柳州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('45','4503','桂林');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('45','4504','梧州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('45','4505','北海');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('45','4506','防城港');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('45','4507','钦州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('45','4508','贵港');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('45','4509','玉林');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('45','4510','百色');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('45','4511','贺州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('45','4512','河池');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('45','4513','来宾');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('45','4514','崇左');");
        // Group 46 has 8 children: 4601 and 4602, then 4691 to 4697 without 4694. The name of this
        // top-level row reappears later as child 6325 under parent 63.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','46','海南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('46','4601','海口');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('46','4602','三亚');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('46','4691','五指山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('46','4692','琼海');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('46','4693','儋州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('46','4695','文昌');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('46','4696','万宁');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('46','4697','东方');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','50','重庆');");
        // This first child of 50 is 5003; 5001 and 5002 are inserted eleven rows later, on the
        // lines after 5013.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5003','渝中');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5004','大渡口');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5005','江北');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5006','沙坪坝');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5007','九龙坡');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5008','南岸');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5009','北碚');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5010','万盛');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5011','双桥');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5012','渝北');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5013','巴南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5001','万州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5002','涪陵');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5039','黔江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5021','长寿');");
        // Ids 5081 to 5084 sit between 5021 and 5022 in insertion order. The two-digit suffix here
        // ranges from 01 to 84 within a single parent, so it is not a position in the group.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5081','江津');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5082','合川');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5083','永川');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5084','南川');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5022','綦江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5023','潼南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5024','铜梁');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5025','大足');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5026','荣昌');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5027','璧山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5031','垫江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5032','武隆');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5030','丰都');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5029','城口');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5028','梁平');");
        // From here to the end of the group the ids run backward in blocks, 5034 then 5038 down to
        // 5035, and later 5043 down to 5041. Every value from 5001 to 5043 except 5014 to 5020
        // appears exactly once in the group.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5034','开县');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5038','巫溪');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5037','巫山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5036','奉节');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5035','云阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5033','忠县');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5040','石柱');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5043','彭水');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5042','酉阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('50','5041','秀山');");
        // Group 51 has 21 children: 5101, 5103 to 5111, 5113 to 5120, then 5132 to 5134. 5102 and
        // 5112 are absent.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','51','四川');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5101','成都');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5103','自贡');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5104','攀枝花');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5105','泸州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5106','德阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5107','绵阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5108','广元');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5109','遂宁');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5110','内江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5111','乐山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5113','南充');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5114','眉山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5115','宜宾');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5116','广安');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5117','达州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5118','雅安');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5119','巴中');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5120','资阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5132','阿坝');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5133','甘孜');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('51','5134','凉山');");
        // Group 52 has 9 children: 5201 to 5204, then 5222, 5223, 5224, 5226 and 5227.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','52','贵州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('52','5201','贵阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('52','5202','六盘水');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('52','5203','遵义');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('52','5204','安顺');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('52','5222','铜仁');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('52','5223','黔西南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('52','5224','毕节');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('52','5226','黔东南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('52','5227','黔南');");
        // Group 53 has 16 children: 5301, then 5303 to 5309, then eight ids between 5323 and 5334.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','53','云南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5301','昆明');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5303','曲靖');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5304','玉溪');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5305','保山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5306','昭通');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5307','丽江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5308','普洱');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5309','临沧');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5323','楚雄');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5325','红河');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5326','文山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5328','西双版纳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5329','大理');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5331','德宏');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5333','怒江');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('53','5334','迪庆');");
        // Group 61 has 10 children with contiguous ids 6101 to 6110.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','61','陕西');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('61','6101','西安');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('61','6102','铜川');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('61','6103','宝鸡');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('61','6104','咸阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('61','6105','渭南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('61','6106','延安');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('61','6107','汉中');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('61','6108','榆林');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('61','6109','安康');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('61','6110','商洛');");
        // Group 62 has 14 children: 6201 to 6212, then 6229 and 6230.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','62','甘肃');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('62','6201','兰州');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('62','6202','嘉峪关');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('62','6203','金昌');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('62','6204','白银');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('62','6205','天水');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('62','6206','武威');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('62','6207','张掖');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('62','6208','平凉');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('62','6209','酒泉');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('62','6210','庆阳');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('62','6211','定西');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('62','6212','陇南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('62','6229','临夏');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('62','6230','甘南');");
        // Group 63 has 8 children: 6301, then 6321 to 6328 without 6324.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','63','青海');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('63','6301','西宁');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('63','6321','海东');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('63','6322','海北');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('63','6323','黄南');");
        // This child's city_name equals that of top-level row 46. Both rows exist side by side,
        // one with parent_id '0' and one with parent_id '63'.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('63','6325','海南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('63','6326','果洛');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('63','6327','玉树');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('63','6328','海西');");
        // Group 64 is the smallest, with 5 contiguous children, 6401 to 6405.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','64','宁夏');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('64','6401','银川');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('64','6402','石嘴山');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('64','6403','吴忠');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('64','6404','固原');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('64','6405','中卫');");
        // Group 65 has 18 children: 6501, 6502, 6521 to 6523, 6527 to 6532, 6540, 6542, 6543 and
        // 6591 to 6594.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','65','新疆');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6501','乌鲁木齐');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6502','克拉玛依');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6521','吐鲁番');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6522','哈密');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6523','昌吉');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6527','博尔塔拉');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6528','巴音郭楞');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6529','阿克苏');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6530','克孜勒苏');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6531','喀什');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6532','和田');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6540','伊犁');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6542','塔城');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6543','阿勒泰');");
        // The last four children of 65 use 6591 to 6594, the highest suffixes in the group, still
        // under the same two-digit parent prefix.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6591','石河子');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6592','阿拉尔');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6593','图木舒克');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('65','6594','五家渠');");
        // Group 66, the last, has 7 contiguous children, 6601 to 6607. Its top-level id is the
        // highest of the 31, so the groups are written in increasing order of their top-level id
        // even though children inside some groups are not.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('0','66','西藏');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('66','6601','拉萨');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('66','6602','昌都');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('66','6603','山南');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('66','6604','日喀则');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('66','6605','那曲');");
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('66','6606','阿里');");
        // Last city row. After it the method returns with nothing checked or committed. Returning
        // normally means only that no execSQL threw; whether each row was stored as text or as an
        // integer is decided by the table's column types.
        db.execSQL("INSERT INTO city ( \"parent_id\",\"city_id\",\"city_name\" ) VALUES ('66','6607','林芝');");
    }

    /**
     * Adds 22 rows to bank in a fixed order, one execSQL per row, with no transaction of its own
     * and no conflict clause. A second call on the same database either duplicates every row or,
     * if bank_id is constrained unique, throws at the first insert and writes nothing more. It is
     * independent of insertCities and can run before or after it.
     */
    public static void insertBanks(SQLiteDatabase db){
        // Same guard as in insertCities: a null handle returns with nothing written and no signal,
        // while a closed or read-only handle fails at the first execSQL below.
        if (db == null) return;
        // Each row gives four values as quoted string literals: an uppercase letter code in
        // bank_id, a display name, need_branch_flg, which is '0' or '1' in every row, and
        // need_time, which is '1', '2' or '3' in every row. The column list here also carries
        // spaces after some commas, which SQLite ignores.
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'ICBC','中国工商银行','0','1' );");
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'ABC','中国农业银行','0','1' );");
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'CCB','中国建设银行','0','1' );");
        // First row with need_branch_flg '1'. Across the 22 rows, exactly 11 have '1' and 11 have
        // '0'. This is the only row that pairs need_branch_flg '1' with need_time '1'.
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'BOC','中国银行','1','1' );");
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'CMB','招商银行','0','1' );");
        // First row with need_time '2'. Rows before this one all have '1', so the need_time values
        // are not grouped in insertion order and give no sort order on their own.
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'BCOM','交通银行','0','2' );");
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'CITIC','中信银行','0','2' );");
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'SPDB','上海浦东发展银行','0','2' );");
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'CIB','兴业银行','0','2' );");
        // First row with need_time '3'. Every row with need_time '3' also has need_branch_flg '1':
        // seven rows, this one and those for BOB, NJCB, NBCB, CBHB, BEA and PAB.
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'HXB','华夏银行','1','3' );");
        // The code CMBC begins with the code CMB from an earlier row. A prefix or LIKE match on
        // bank_id would return both, so only an exact comparison selects one row. All 22 codes are
        // distinct.
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'CMBC','中国民生银行','1','2' );");
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'GDB','广东发展银行','0','2' );");
        // Another flag '1' row with need_time '2', like CMBC two lines above and PSBC further
        // down. For these rows the two flag columns vary independently.
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'SDB','深圳发展银行','1','2' );");
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'CEB','中国光大银行','0','2' );");
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'BOB','北京银行','1','3' );");
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'NJCB','南京市商业银行','1','3' );");
        // This code starts with BJ and the one two lines above with BO; no two codes in the table
        // share their first three letters except CMB and CMBC.
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'BJRCB','北京农村商业银行','0','2' );");
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'NBCB','宁波银行','1','3' );");
        // Flag '1' with need_time '2'. Along with the rows for CMBC and SDB, this shows that
        // need_time '2' appears with both flag values.
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'PSBC','中国邮政储蓄银行','1','2' );");
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'CBHB','渤海银行','1','3' );");
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'BEA','东亚银行','1','3' );");
        // Last bank row, again with flags '1' and '3'. The method returns right after it; as with
        // insertCities, returning normally only means that no execSQL call threw.
        db.execSQL("INSERT INTO bank (\"bank_id\",\"bank_name\", \"need_branch_flg\", \"need_time\" ) VALUES ( 'PAB','平安银行','1','3' );");
    }

}
