/*
 * Decodes a full e-sport list response made of three $$-separated sections (types, leagues and
 * matches), each holding !-separated records. Types and leagues are parsed first into lookup maps,
 * so each ESportEntity from the third section can copy its type name and league name. The maps are
 * then cleared, and only matchList is kept.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电竞接口实体类
 */
public class ESportListEntity extends BaseMatchEntity {

    private HashMap<Integer, ESportTypeEntity> tapeMap; // 电竞类型映射
    private HashMap<String, ESportLeagueMatchEntity> leagueMatchMap; // 电竞联赛映射
    private List<ESportEntity> matchList; //电竞

    @Override
    public IEntity parse(String result) {
        if (!TextUtils.isEmpty(result)) {
            String[] allMatchInfo = result.split("\\$\\$");//根据$$进行分割可得到类型信息 联赛 和赛事信息
            // String.split drops trailing empty parts, so a response whose match section is empty,
            // such as a$$b$$, yields two parts and returns null.
            if (allMatchInfo.length < 3) return null; // 至少有 类型、联赛、赛事 三个子模块
            //1 开始处理电竞类型信息
            String[]  esportInfoStr = allMatchInfo[0].split("!");
            if(esportInfoStr != null && esportInfoStr.length > 0) {
                if(tapeMap == null) {
                    tapeMap = new HashMap<>();
                }
                for(int i = 0; i < esportInfoStr.length; ++i) {
                    ESportTypeEntity entity = (ESportTypeEntity)new ESportTypeEntity().parse(esportInfoStr[i]);
                    int typeId = entity.getTypeId();
                    // Entries with type id 0 are skipped, and a later record with the same id
                    // replaces the earlier one.
                    if(typeId != 0) {
                        tapeMap.put(typeId, entity);
                    }
                }
            }

            // 2 开始处理电竞联赛信息
            esportInfoStr = allMatchInfo[1].split("!");
            if(esportInfoStr != null && esportInfoStr.length > 0) {
                if(leagueMatchMap == null) {
                    leagueMatchMap = new HashMap<>();
                }
                for(int i = 0; i < esportInfoStr.length; ++i) {
                    ESportLeagueMatchEntity entity = (ESportLeagueMatchEntity)new ESportLeagueMatchEntity().parse(esportInfoStr[i]);
                    String leagueMatchId = entity.getLeagueMatchId();
                    if (!TextUtils.isEmpty(leagueMatchId)) {
                        leagueMatchMap.put(leagueMatchId, entity);
                    }
                }
            }

            // 3 处理电竞赛事信息
            esportInfoStr = allMatchInfo[2].split("!");
            if(esportInfoStr != null && esportInfoStr.length > 0) {
                // matchList is created once and then appended to, so calling parse twice on the
                // same instance accumulates matches from both calls.
                if(matchList == null) {
                    matchList = new ArrayList<>();
                }
                for(int i = 0; i < esportInfoStr.length; ++i) {
                    ESportEntity entity = (ESportEntity)new ESportEntity().parse(esportInfoStr[i]);
                    int typeId = entity.getTypeId();
                    // 赋值电竞类型名称
                    ESportTypeEntity tape = tapeMap.get(typeId);
                    if(tape != null) {
                        entity.setTypeName(tape.getTypeName());
                    }

                    // 赋值电竞联赛名称
                    String leagueId = entity.getLeagueMatchId();
                    if(!TextUtils.isEmpty(leagueId)) {
                        ESportLeagueMatchEntity leagueEntity = leagueMatchMap.get(leagueId);
                        if(leagueEntity != null) {
                            entity.setLeagueMatchName(leagueEntity.getLeagueMatchName());
                        }
                    }

                    matchList.add(entity);
                }
            }
        }

        // 用完之后及时清除
        if(tapeMap != null) {
            tapeMap.clear();
        }
        if(leagueMatchMap != null) {
            leagueMatchMap.clear();
        }

        return this;
    }

    public List<ESportEntity> getMatchList() {
        return matchList;
    }


}
