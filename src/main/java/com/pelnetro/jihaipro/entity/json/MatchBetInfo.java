/*
 * Plain mutable holder for one bet's choice; panKou starts at 0 and the other fields take their
 * defaults.
 */
package com.pelnetro.jihaipro.entity.json;

public class MatchBetInfo {

	public String betKind;

	public String betCode;

	public String betMatchId;

	public double panKou = 0;

	public double betOdds;

	public String betType;

	public String src;

}
