/*
 * Converts between millisecond timestamps, "yyyy-MM-dd HH:mm:ss" text and 14-digit
 * "yyyyMMddHHmmss" compact text, and also computes calendar differences, weekday names, day or
 * night checks and match countdown labels. Most methods build a fresh SimpleDateFormat per call.
 * The two shared static formatters are used only inside synchronized static methods, which
 * serialize on the class because SimpleDateFormat keeps mutable parse state. "Server time" is the
 * device clock plus MatchListConfig.lastRefreshTime, and isToday, daysUntil and
 * getServerCompactTime build on it. Parse failures mostly print a stack trace and return null, ""
 * or 0 instead of throwing.
 */
package com.pelnetro.jihaipro.utils;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.pelnetro.jihaipro.MatchListConfig;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every member is static, so callers use the class directly and the only shared state is the two
 * formatter fields.
 */
public class DateUtils {
	/**
	 * Gregorian rule: every fourth year is leap, except century years, which are leap only when
	 * divisible by 400.
	 */
	public static boolean isLeapYear(int year){
		return (year%400)==0 || ((year%4)==0 && (year%100)!=0);
	}

	/**
	 * Result is measured from firstDate to secondDate in the unit named by timeUnit, and is
	 * positive when secondDate is later. It subtracts calendar fields in the default time zone
	 * rather than milliseconds, so smaller fields are ignored: the hour count looks at day and
	 * hour, never at minutes. Accepted units are "Y"/"y", "M"/"m", "D"/"d", "H"/"h", "S"/"s" and
	 * any case of "mi". A null, blank or unknown unit gives 0.
	 */
	public static int getDifference(Date firstDate, Date secondDate, String timeUnit) {
		boolean isFirstEarlier;
		Date earlierDate, laterDate;
		
		// A positive comparison means firstDate is the later instant. The dates are then swapped
		// so the field arithmetic below always runs from earlier to later, and the flag set here
		// makes the final result negative.
		if( compareDates(firstDate, secondDate)>0 ) {
			isFirstEarlier = true;
			earlierDate = secondDate;
			laterDate = firstDate;
		}
		else {
			isFirstEarlier = false;
			earlierDate = firstDate;
			laterDate = secondDate;
		}

		// One Calendar is reused: its fields for the earlier date are copied into locals before
		// setTime moves it to the later date. DAY_OF_YEAR is read instead of day of month so day
		// counts cross month boundaries without month-length tables.
		Calendar cal = Calendar.getInstance();
		
		cal.setTime(earlierDate);
		int year1 = cal.get(Calendar.YEAR);
		int month1 = cal.get(Calendar.MONTH);
		int day1 = cal.get(Calendar.DAY_OF_YEAR);
		int hour1 = cal.get(Calendar.HOUR_OF_DAY);
		int minute1 = cal.get(Calendar.MINUTE);
		int second1 = cal.get(Calendar.SECOND);
		
		cal.setTime(laterDate);
		int year2 = cal.get(Calendar.YEAR);
		int month2 = cal.get(Calendar.MONTH);
		int day2 = cal.get(Calendar.DAY_OF_YEAR);
		int hour2 = cal.get(Calendar.HOUR_OF_DAY);
		int minute2 = cal.get(Calendar.MINUTE);
		int second2 = cal.get(Calendar.SECOND);
		
		int difference = 0;

		// switch(1) always enters case 1. Each case whose unit test fails falls through to the
		// next case, so the cases act as an if/else chain. If nothing matches, default sets 0.
		switch(1){
			case 1:
				if(trimToEmpty(timeUnit).equals("Y") || 
						trimToEmpty(timeUnit).equals(UNIT_YEAR) ) {
					// Whole years count only year and month. If the later month is smaller the
					// year is not complete: an earlier month index of 4 and a later month index of
					// 3 one year on give 1 - 1 = 0.
					difference = year2 - year1;
					if( month2<month1 ) {
						difference--;
					}
					break;
				}
			case 2:
				if( trimToEmpty(timeUnit).equals("M") ||
						trimToEmpty(timeUnit).equals(UNIT_MONTH) ) {
					// Calendar months are 0-based, but the offset cancels in the subtraction.
					// Month index 10 to month index 0 of the next year gives 12 + (0 - 10) = 2.
					difference= (year2-year1)*12 + (month2-month1);
					break;
				}
			case 3:
				if( trimToEmpty(timeUnit).equals("D") ||
						trimToEmpty(timeUnit).equals(UNIT_DAY) ) {
					// Days are 365 per year crossed, plus the day-of-year difference, plus one for
					// each leap year from year1 up to but not including year2. Example: day 365 of
					// a non-leap year to day 61 of the next year gives 365 + (61 - 365) + 0 = 61.
					difference = (year2-year1)*365;
					difference += day2-day1;
					for(int index=year1; index<year2; index++) {
						if( isLeapYear(index) ) {
							difference++;
						}
					}
					break;
				}
			case 4:
			    if( trimToEmpty(timeUnit).equals("H") ||
			        trimToEmpty(timeUnit).equals(UNIT_HOUR) ) {
	                difference = (year2-year1)*365;
	                difference += day2-day1;
	                for(int index=year1; index<year2; index++) {
	                    if( isLeapYear(index) ) {
	                        difference++;
	                    }
	                }			        
			        // Whole days are scaled to hours and the hour-of-day difference is added.
			        // 22:00 to 01:00 the next day is 24 + (1 - 22) = 3.
			        difference = difference*24;
			        difference += (hour2-hour1);
			        break;
			    }
			case 5:
			    // Minutes are matched only against "mi", with the case folded, and there is no
			    // one-letter alias because "M" already selects months.
			    if( trimToEmpty(timeUnit).toLowerCase(Locale.getDefault()).equals(UNIT_MINUTE) ) {
                    difference = (year2-year1)*365;
                    difference += day2-day1;
                    for(int index=year1; index<year2; index++) {
                        if( isLeapYear(index) ) {
                            difference++;
                        }
                    }	
                    difference = difference*24;
                    difference += (hour2-hour1);
                    difference = difference*60;
                    difference += minute2-minute1;                    			        
			        break;
			    }
			case 6:
			    if( trimToEmpty(timeUnit).equals("S")  ||
			        trimToEmpty(timeUnit).equals(UNIT_SECOND) ) {
			        // The same day count is scaled through hours, minutes and seconds. The int
			        // result overflows when the span exceeds about 68 years (2,147,483,647
			        // seconds).
			        difference = (year2-year1)*365;
			        difference += day2-day1;
			        for(int index=year1; index<year2; index++) {
			            if( isLeapYear(index) ) {
			                difference++;
			            }
			        }	
			        difference = difference*24;
			        difference += (hour2-hour1);
			        difference = difference*60;
			        difference += minute2-minute1;
			        difference = difference*60;
			        difference += second2-second1;
			        break;
			    }			    
			default:
				difference = 0;
		}
		
		if( isFirstEarlier ) {
			difference = - difference;
		}
		
		return difference;
	}
	
	/**
	 * Calendar.compareTo compares the underlying millisecond instants and returns negative, zero
	 * or positive.
	 */
	private static int compareDates(Date first, Date second) {
		int compared = 0;

		Calendar firstDate = Calendar.getInstance();
		firstDate.setTime(first);
		Calendar secondDate = Calendar.getInstance();
		secondDate.setTime(second);
		
		compared = firstDate.compareTo(secondDate);

		return compared;
	}
	
	/**
	 * Lets getDifference compare unit strings without null checks: null becomes "" and matches no
	 * unit.
	 */
	public static String trimToEmpty(String str) {
		return ( str==null ) ? "" : str.trim();
	}

    /**
     * Unit codes recognized by getDifference, which also accepts the upper-case single letters.
     */
    public static final String UNIT_YEAR = "y";
    public static final String UNIT_MONTH = "m";
    public static final String UNIT_DAY = "d";
    public static final String UNIT_HOUR = "h";
    public static final String UNIT_MINUTE = "mi";
    public static final String UNIT_SECOND = "s";
	
	public static final int LAST_MONTH_INDEX = 11;
	public static final int HALF_MONTH_DAYS = 16;
	public static final int MONTH_DAYS_NOVEMBER = 30;
	
	public static final String DATE_SEPARATOR = "-";

    /**
     * Derived millisecond spans: 60,000 per minute, 3,600,000 per hour, 86,400,000 per day,
     * 2,592,000,000 for thirty days and 31,104,000,000 for 360 days. The last two exceed the int
     * range, and this is why the fields are long.
     */
    public static final long MINUTE_MILLIS = 1000 * 60;
    public static final long HOUR_MILLIS = MINUTE_MILLIS * 60;
    public static final long DAY_MILLIS = HOUR_MILLIS * 24;
    public static final long THIRTY_DAYS_MILLIS = DAY_MILLIS * 30;
    public static final long THREE_HUNDRED_SIXTY_DAYS_MILLIS = DAY_MILLIS * 360;
    
    /**
     * Shared formatters, read and written only from synchronized static methods in this class.
     * Creating a new SimpleDateFormat per call instead avoids the lock.
     */
    private static SimpleDateFormat DATE_TIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
    private static SimpleDateFormat COMPACT_DATE_TIME_FORMAT =
            new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);
    
    /**
     * Sunday comes first so an array can be indexed by Calendar.DAY_OF_WEEK - 1, since SUNDAY is 1
     * and SATURDAY is 7.
     */
    public static final String[] WEEK_DAY_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    public static final String[] SHORT_WEEK_DAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    
    /**
     * A Wednesday has DAY_OF_WEEK 4 and therefore selects index 3 of either array.
     */
    public static String getWeekdayName(Date date, boolean isShort) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return isShort ? SHORT_WEEK_DAY_NAMES[weekDay - 1] : WEEK_DAY_NAMES[weekDay - 1];
    }
    
    /**
     * DateFormat.parse(String) needs only a matching prefix, so a full date-time string also works
     * here. When parsing fails, the input text is returned unchanged instead of a weekday.
     */
    public static String getShortWeekday(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (null == date) {
            return dateStr;
        }
        return getWeekdayName(date, true);

    }
    
    /**
     * Returns null if the text does not match the full date-time pattern.
     */
    public static Date parseDateTime(String dateStr) {
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    
    /**
     * The pattern has no year, so SimpleDateFormat fills it from its 1970 default. Results are
     * comparable only within that one year.
     */
    public static Date parseMonthDayTime(String dateStr) {
    	SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getCurrentHourMinute() {
        return new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE).format(new Date());
    }

    /**
     * Parsing stops after the minutes, so a trailing ":ss" in the input is ignored.
     */
    public static int[] parseDateTimeFields(String dateTimeStr) {
        return parseDateFields(dateTimeStr, "yyyy-MM-dd HH:mm");
    }

    // returns {year, month (1-12), day of month, hour of day, minute}
    public static int[] parseDateFields(String dateTimeStr, String pattern) {
        Date date = null;
        // Empty or null text skips parsing and reaches the null return below. A parse error
        // returns null at once.
        if (!TextUtils.isEmpty(dateTimeStr)) {
            try {
                date = new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE).parse(dateTimeStr);
            } catch (ParseException e) {
                return null;
            }
        }
        if (null != date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Month is shifted from Calendar's 0-based index to 1 to 12, so input "...-03-05
            // 14:30" yields {year, 3, 5, 14, 30}.
            return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)};
        }
        return null;
    }

    /**
     * Splits full date-time text into its date part and its hour:minute part, for example "...
     * 14:30:00" gives time "14:30". Null input and parse failures both return null.
     */
    public static synchronized String[] splitDateAndTime(String dateTimeStr) {
        if (null != dateTimeStr) {
            try {
                Date date = DATE_TIME_FORMAT.parse(dateTimeStr);
                return new String[]{DateFormat.format("yyyy-MM-dd", date).toString(),
                        DateFormat.format("kk:mm", date).toString()};
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Reformats full date-time text to "MM-dd HH:mm", dropping year and seconds. Null or
     * unparsable input returns null.
     */
    public static synchronized String formatAsMonthDayTime(String dateTimeStr) {
    	if (null != dateTimeStr) {
            try {
                Date date = DATE_TIME_FORMAT.parse(dateTimeStr);
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);
                return format.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /*
     * 计算两个日期的差距
     */
    public static long absDiffMillis(String dateTimeStr1, String dateTimeStr2) {
    	// Both values carry the default 1970 year, so entries on either side of the turn of the
    	// year come out nearly a year apart. Unparsable text makes the parse return null, and
    	// getTime then throws NullPointerException.
    	Date date1 = parseMonthDayTime(dateTimeStr1);
		Date date2 = parseMonthDayTime(dateTimeStr2);
		return Math.abs(date1.getTime() - date2.getTime());
    }
    
    /**
     * Only exactly 14-character compact values are read: digits 8 to 11 become "HH:mm", so
     * ...1430.. yields "14:30". Any other length yields "".
     */
    public static String compactToHourMinute(String compactDateTime) {
    	StringBuilder builder = new StringBuilder();
    	if (compactDateTime.length() == 14) {
			// yyyyMMddHHmmss
			builder.append(compactDateTime.substring(8, 10));
			builder.append(":");
			builder.append(compactDateTime.substring(10, 12));
		} 
    	return builder.toString();
    }
    
    /**
     * Characters 2 and 3 of the four-digit year, the two-digit year. Any length other than 14
     * gives "".
     */
    public static String compactToShortYear(String compactDateTime) {
		if (compactDateTime.length() == 14) {
			// yyyyMMddHHmmss
			return compactDateTime.substring(2, 4);
		} 
		return "";
	}
    
    /**
     * Four-digit year, or "" when the length is not 14.
     */
    public static String compactToYear(String compactDateTime) {
		if (compactDateTime.length() == 14) {
			// yyyyMMddHHmmss
			return compactDateTime.substring(0, 4);
		} 
		return "";
	}
    
    /**
     * Two-digit month, with its leading zero kept, or "" when the length is not 14.
     */
    public static String compactToMonth(String compactDateTime) {
		if (compactDateTime.length() == 14) {
			// yyyyMMddHHmmss
			return compactDateTime.substring(4, 6);
		} 
		return "";
	}
    
    /**
     * Two-digit day of month, or "" when the length is not 14.
     */
    public static String compactToDay(String compactDateTime) {
		if (compactDateTime.length() == 14) {
			// yyyyMMddHHmmss
			return compactDateTime.substring(6, 8);
		} 
		return "";
	}
    
    // from yyyy-MM-dd to dd
    public static String dateToDayOfMonth(String dateTime) {
    	// Requires exactly the 10 characters of yyyy-MM-dd. Longer date-time text returns "".
    	if (dateTime.length() == 10) {
    		return dateTime.substring(8);
    	}
    	return "";
    }
    //从yyyy-MM-dd hh:mm:ss 变为M月d日 hh:mm;
    public static String formatChineseMonthDay(String dateTime) {
    	// Requires the full 19-character date-time. Integer.valueOf drops leading zeros, so month
    	// field "03" and day field "05" with time "14:30:00" give "3月5日 14:30". Non-digit month or
    	// day text throws NumberFormatException.
    	if (dateTime.length() == 19) {
			String monthstr = dateTime.substring(5, 7);
			String daystr = dateTime.substring(8, 10);
			String timestr = dateTime.substring(11, 16);
			return Integer.valueOf(monthstr)+"月"+
					Integer.valueOf(daystr)+"日 "+timestr;
		} 
    	return "";
    }
    
    /**
     * Returns null for empty text or text that does not match the compact pattern.
     */
    public static synchronized Date parseCompactDateTime(String compactDateTime) {
    	if (TextUtils.isEmpty(compactDateTime)) {
    		return null;
    	}
    	try {
			return COMPACT_DATE_TIME_FORMAT.parse(compactDateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return null;
    }

	/**
	 * Failure maps to 0, which callers cannot tell apart from the epoch instant.
	 */
	public static long parseCompactMillis(String compactDateTime) {
		Date date = parseCompactDateTime(compactDateTime);
		if (null != date) {
			return date.getTime();
		}
		return 0;
	}

	/**
	 * An 18-character value is taken as a four-digit year with a one-digit month, for example
	 * "yyyy-3-05 14:30:00". Every other length uses "yy", which SimpleDateFormat reads literally
	 * when more than two digits are present, so 19-character full years also parse. Empty text or
	 * a failed parse gives 0.
	 */
	public static long parseShortDateTimeMillis(String compactDateTime) {
		if (TextUtils.isEmpty(compactDateTime)) {
			return 0;
		}
		try {
			SimpleDateFormat dateFormat = null;
			if (compactDateTime.length() == 18) {
				dateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
			} else {
				dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
			}
			return dateFormat.parse(compactDateTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String formatMonthDayHourMinute(long timeInMillis) {
		String timeStr = "";
		try {
			// The pattern has two spaces between date and time, and the output keeps both.
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd  HH:mm", Locale.SIMPLIFIED_CHINESE);
			timeStr = dateFormat.format(new Date(timeInMillis));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStr;
	}

	public static String formatHourMinute(long timeInMillis) {
		String timeStr = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
			timeStr = dateFormat.format(new Date(timeInMillis));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStr;
	}

	/**
	 * Formats in the default time zone. For durations, formatMinuteSecondUtc avoids shifts from
	 * zone offsets that are not whole hours.
	 */
	public static String formatMinuteSecond(long time) {
		String timeStr = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.SIMPLIFIED_CHINESE);
			timeStr = dateFormat.format(new Date(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStr;
	}

	public static String formatHour(long timeInMillis) {
		String hourStr = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH", Locale.SIMPLIFIED_CHINESE);
			hourStr = dateFormat.format(new Date(timeInMillis));
			return hourStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hourStr;
	}

	/**
	 * Locked because the shared DATE_TIME_FORMAT is not safe for concurrent use.
	 */
	public static synchronized String formatDateTime(long timeInMillis) {
		String timeStr = "";
		try {
			timeStr = DATE_TIME_FORMAT.format(new Date(timeInMillis));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStr;
	}

	/**
	 * Same output as formatCompact, but it uses the shared formatter under the class lock.
	 */
	public static synchronized String formatCompactDateTime(long timeInMillis) {
		String timeStr = "";
		try {
			timeStr = COMPACT_DATE_TIME_FORMAT.format(new Date(timeInMillis));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStr;
	}

	// yyyy-MM-dd HH:mm:ss
	public static String extractHourMinute(String dateTime) {
		// Fixed offsets 11 to 16 of "yyyy-MM-dd HH:mm:ss". Text shorter than 16 characters gives
		// "".
		if (!TextUtils.isEmpty(dateTime) && dateTime.length() >= 16) {
			return dateTime.substring("yyyy-MM-dd ".length(), "yyyy-MM-dd HH:mm".length());
		}
		return "";
	}

	public static String extractDate(String dateTime) {
		if (!TextUtils.isEmpty(dateTime) && dateTime.length() >= 10) {
			// First 10 characters, the date. Shorter text gives "".
			return dateTime.substring(0, "yyyy-MM-dd".length());
		}
		return "";
	}

	public static String extractTimePart(String dateTime) {
		if (!TextUtils.isEmpty(dateTime) && dateTime.length() >= 11) {
			// Everything after the date and its space, for example "14:30:00".
			return dateTime.substring("yyyy-MM-dd ".length());
		}
		return "";
	}

	public static String formatCompact(long timeInMillis) {
		String timeStr = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);
			timeStr = dateFormat.format(new Date(timeInMillis));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStr;
	}

	/**
	 * Splices an "HH:mm" value into the HHmm digits of a compact value. "09:15" applied to
	 * ...143000 gives ...091500 with date and seconds kept. The compact value must have at least
	 * 14 characters or substring throws StringIndexOutOfBoundsException. A hourMinute value that
	 * is not exactly 5 characters returns the input untouched.
	 */
	public static String replaceHourMinuteCompact(String compactDateTime, String hourMinute) {
		if (!TextUtils.isEmpty(hourMinute) && hourMinute.length() == 5) {
			hourMinute = hourMinute.replace(":", "");
			String prefix = compactDateTime.substring(0, "yyyyMMdd".length());
			String suffix = compactDateTime.substring("yyyyMMddHHmm".length(), "yyyyMMddHHmmss".length());
			return prefix + hourMinute + suffix;
		}
		return compactDateTime;
	}

	public static String replaceHourMinuteDateTime(String dateTime, String hourMinute) {
		if (!TextUtils.isEmpty(hourMinute) && hourMinute.length() == 5) {
			String prefix = dateTime.substring(0, 12);
			String suffix = dateTime.substring(17);
			return prefix + hourMinute + suffix;
		}
		return dateTime;
	}

	public static long getServerTimeMillis() {
		// Adds MatchListConfig.lastRefreshTime to the device clock. Every "server" helper here
		// depends on that value being a millisecond offset.
		return System.currentTimeMillis() + MatchListConfig.lastRefreshTime;
	}

	public static String getServerCompactTime() {
		return formatCompact(getServerTimeMillis());
	}

	/**
	 * Decimal millisecond count of server time as text.
	 */
	public static String getServerTimeString() {
		return String.valueOf(getServerTimeMillis());
	}

	public static String formatYearMonth(long timeInMillis) {
		return formatMillis(timeInMillis, "yyyy-MM");
	}

	public static String formatDate(long timeInMillis) {
		return formatMillis(timeInMillis, "yyyy-MM-dd");
	}

	public static String formatMonthDay(long timeInMillis) {
		return formatMillis(timeInMillis, "MM-dd");
	}

	public static String getFullWeekdayName(String dateStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
		// The ParsePosition overload returns null instead of throwing. formatDateLocale then
		// catches the failure to format null and returns "".
		ParsePosition pos = new ParsePosition(0);
		Date date = format.parse(dateStr, pos);
		return formatDateLocale(date, "EEEE", Locale.CHINESE);
	}

	public static String formatFullWeekday(long timeInMillis) {
		return formatMillis(timeInMillis, "EEEE");
	}

	public static String formatShortWeekday(long timeInMillis) {
		return formatMillis(timeInMillis, "E");
	}

	/**
	 * Delegates through formatMillisLocale to formatDateLocale with Locale.CHINA, so weekday and
	 * month names are Chinese.
	 */
	public static String formatMillis(long timeInMillis, String format) {
		return formatMillisLocale(timeInMillis, format, Locale.CHINA);
	}

	public static String formatMillisLocale(long timeInMillis, String format, Locale locale) {
		return formatDateLocale(new Date(timeInMillis), format, locale);
	}

	/**
	 * Any exception, including IllegalArgumentException from an invalid pattern, is logged and
	 * turns into "".
	 */
	public static String formatDateLocale(Date date, String format, Locale locale) {
		String dateStr = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
			dateStr = dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	public static boolean isNightNow() {
		// Hour text comes from the default time zone and always has two digits. Night is 00 to 08
		// plus 23, which is exactly the complement of isDaytime's 9 to 22.
		String hour_with_0 = formatHour(System.currentTimeMillis());
		if (TextUtils.isEmpty(hour_with_0)) {
			return false;
		}
		int hour = Integer.parseInt(hour_with_0);
		if ((hour >= 0 && hour <= 8) || hour >= 23) {
			return true;
		}
		return false;
	}

    public static boolean isDaytime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour > 8 && hour < 23) {
            return true;
        }
        return false;
    }

    public static boolean isChinaDaytime() {
        // Calendar.getInstance(Locale) still uses the default time zone, so this reads the same
        // hour as isDaytime.
        int hour = Calendar.getInstance(Locale.CHINESE).get(Calendar.HOUR_OF_DAY);
        return hour > 8 && hour < 23;
    }
	
	public static String getChineseWeekday(String compact) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        Date date = null;
        try {
            // Unparsable text is returned unchanged. Otherwise the switch maps DAY_OF_WEEK 1 to 7
            // onto the same names as WEEK_DAY_NAMES.
            date = format.parse(compact);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (null == date) {
            return compact;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        String weekstr = "";
        switch (weekDay) {
		case 1:
			weekstr = "星期日";
			break;
		case 2:
			weekstr = "星期一";
			break;
		case 3:
			weekstr = "星期二";
			break;
		case 4:
			weekstr = "星期三";
			break;
		case 5:
			weekstr = "星期四";
			break;
		case 6:
			weekstr = "星期五";
			break;
		case 7:
			weekstr = "星期六";
			break;
		default:
			break;
		}
        return weekstr;
	}
	
	
	public static String formatRelativeDateTime(String dateTimeStr) {
		if (TextUtils.isEmpty(dateTimeStr)) {
			return "";
		}
		String relativeDateTime = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
			// Elapsed time is measured from the parsed instant to now. The input's time of day is
			// then reparsed in UTC, so temp is the milliseconds since its midnight with no zone
			// offset.
			long oDataTimeInMillis = dateFormat.parse(dateTimeStr).getTime();
			long currMillis = System.currentTimeMillis();
			long millisBetween = currMillis - oDataTimeInMillis;
			String timeStr = dateTimeStr.substring("yyyy-MM-dd ".length());
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
			timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			long temp = timeFormat.parse(timeStr).getTime();
			// DAY_MILLIS - temp is the time from the input to its next midnight. Input 22:00 gives
			// temp 79,200,000 and a 2-hour window: 1.5 hours later is "今天" (today), 3 hours later
			// is under 26 hours and so "昨天" (yesterday), and later times show "MM-dd". Future
			// inputs have negative elapsed time and count as today. Days are fixed at 24 hours.
			if (millisBetween < DAY_MILLIS - temp) {
				relativeDateTime = "今天 " + DateUtils.formatWithPattern(oDataTimeInMillis, "HH:mm");
			} else {
				if (millisBetween < (2 * DAY_MILLIS - temp)) {
					relativeDateTime = "昨天 " + DateUtils.formatWithPattern(oDataTimeInMillis, "HH:mm");
				} else {
					relativeDateTime = DateUtils.formatWithPattern(oDataTimeInMillis, "MM-dd");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return relativeDateTime;
	}
	
	public static String formatWithPattern(long timeInMillis, String pattern) {
		// Empty pattern falls back to date only.
		if (TextUtils.isEmpty(pattern)) {
			pattern = "yyyy-MM-dd";
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE);
		Date date = new Date(timeInMillis);
		return format.format(date);
	}

	public static long parseMillis(String string, String pattern) {
		// Empty text and parse failures both return 0. An empty pattern means the full date-time
		// pattern.
		if (TextUtils.isEmpty(string)) {
			return 0;
		}
		if (TextUtils.isEmpty(pattern)) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE);
		long millis = 0;
		try {
			millis = format.parse(string).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}
	
	public static String convertDateFormat(String dateStr, String srcDateFormat, String destDateFormat) {
		if (TextUtils.isEmpty(dateStr)) {
			return dateStr;
		}
		if (TextUtils.isEmpty(srcDateFormat)) {
			srcDateFormat = "yyyy-MM-dd HH:mm:ss";
		}
		// A failed parse gives 0, so the output is then the epoch instant formatted in the default
		// zone, not "". An empty destination pattern formats the date only.
		long dateInMillis = parseMillis(dateStr, srcDateFormat);
		return formatWithPattern(dateInMillis, destDateFormat);
	}
	
    public static String formatMatchStatus(String timeNow, long i){
    	return formatMatchStatusText(timeNow,i,false);
    	
    }

	/**
	 * nowCompact is compact text of the current time and matchEndOrBegin is a millisecond instant.
	 * Short text or a target of 0 or less returns "". The gap is truncated to seconds, then split
	 * into hours and leftover minutes: 5,140 seconds after the target gives "赛中1小时25分". Before the
	 * target the prefix is "赛前". Under an hour the hours are written as a literal 0. isWrap puts a
	 * newline between "小" and "时".
	 */
	public static String formatMatchStatusText(String nowCompact, long matchEndOrBegin, boolean isWrap){
    	String nowstr = "";
    	if(TextUtils.isEmpty(nowCompact) || 
    			nowCompact.length()<14 || matchEndOrBegin<=0){
    		return nowstr;
    	}
    	long nowInMillis = parseMillis(nowCompact, "yyyyMMddHHmmss");
			long compareResult = nowInMillis-matchEndOrBegin;
			if(compareResult>=0){
				compareResult = compareResult / 1000;
				if(compareResult < 3600){
					nowstr = isWrap?"赛中0小\n时"+compareResult/60 + "分":"赛中0小时" + compareResult/60 + "分";
				}else{
					nowstr = isWrap?"赛中" + compareResult/3600 + "小"
							+ "\n时" + (compareResult%3600)/60 + "分":
								"赛中" + compareResult/3600 + "小时" + (compareResult%3600)/60 + "分";
				}
			}else{
				compareResult = Math.abs(compareResult) / 1000;
				if(compareResult < 3600){
					nowstr = isWrap?"赛前0小\n时" + compareResult/60 + "分":
						"赛前0小时" + compareResult/60 + "分";
				}else{
					nowstr = isWrap?"赛前" + compareResult/3600 + "小\n时" 
							+ (compareResult%3600)/60 + "分"
							: "赛前" + compareResult/3600 + "小时"  
							+ (compareResult%3600)/60 + "分" ;
				}
			}
		return nowstr;
    	
    }
	
	/**
	 * Diagnostic only. It writes the default zone, every available zone ID and several formatting
	 * and zone conversions of the current time to LogUtil.logError, then returns nothing.
	 */
	public static void logTimeZoneInfo() {
		Calendar calendar = Calendar.getInstance();
		TimeZone timeZone = calendar.getTimeZone();
		LogUtil.logError("MyDateUtils", "" + timeZone.getID() + " " + timeZone.getDisplayName());
		
		String[] ids = TimeZone.getAvailableIDs();
		for (int i = 0; i < ids.length; i++) {
			LogUtil.logError("MyDateUtils", ids[i]);
		}
		LogUtil.logError("MyDateUtils", "ids:" + ids.toString());
		
		// "hh" is the 12-hour clock, so afternoon hours print as 01 to 12.
		SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.SIMPLIFIED_CHINESE);
		LogUtil.logError("MyDateUtils", "foo:" + format3.format(new Date()));
		
		Calendar gc = GregorianCalendar.getInstance();
		LogUtil.logError("MyDateUtils", "gc.getTime():" + gc.getTime());
		LogUtil.logError("MyDateUtils", "gc.getTimeInMillis():" + new Date(gc.getTimeInMillis()));
		
		// display another time zone
		Calendar calendar2 = new GregorianCalendar();
		
		LogUtil.logError("MyDateUtils", "时区：" + calendar2.getTimeZone().getID() + "  ");
		LogUtil.logError("MyDateUtils", "时间：" + calendar2.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendar2.get(Calendar.MINUTE));
		
		calendar2.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
		
		LogUtil.logError("MyDateUtils", "时区：" + calendar2.getTimeZone().getID() + "  ");
		LogUtil.logError("MyDateUtils", "时间：" + calendar2.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendar2.get(Calendar.MINUTE));
		
		
		Date date = new Date();
		Calendar calendar3 = Calendar.getInstance();
		// Subtracting zone and DST offsets moves the instant, so the printed local time equals the
		// current UTC wall clock.
		calendar3.add(Calendar.MILLISECOND, 
				-(calendar3.get(Calendar.ZONE_OFFSET) + calendar3.get(Calendar.DST_OFFSET)));
		LogUtil.logError("MyDateUtils", "UTC:" + new Date(calendar3.getTimeInMillis()));
		
		Calendar calendar4 = Calendar.getInstance();
		calendar4.setTimeZone(TimeZone.getTimeZone("GMT"));
		LogUtil.logError("MyDateUtils", "" + calendar2.getTime());
		LogUtil.logError("MyDateUtils", "" + calendar2.getTimeInMillis());

		try {
			// Quoted 'Z' is literal text. Only the setTimeZone call makes the parse read the value
			// as UTC.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.SIMPLIFIED_CHINESE);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			LogUtil.logError("MyDateUtils", "" + format.parse("2014-08-23T09:20:05Z").toString());

			SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.SIMPLIFIED_CHINESE);
			Date now = new Date();
			LogUtil.logError("MyDateUtils", "" + format2.format(now));
			String converted = format2.format(format2.parse("2014-08-27T18:02:59.676Z"));
			LogUtil.logError("MyDateUtils", "" + converted + "***********");

			// The same Date formats differently once the formatter's zone changes, and the sample
			// is re-parsed and re-formatted in UTC.
			format2.setTimeZone(TimeZone.getTimeZone("UTC"));
			LogUtil.logError("MyDateUtils", "" + format2.format(now));
			LogUtil.logError("MyDateUtils", "" + "-----------");
			converted = format2.format(format2.parse("2014-08-27T18:02:59.676Z"));
			LogUtil.logError("MyDateUtils", "" + converted + "***********");

		} catch (ParseException e) {
			e.printStackTrace();
		}
		

		// The UTC-shifted current time is re-expressed in each fixed offset from GMT-1 to GMT-8.
		String dateTimeNow = currentDateTimeWithOffset();
		LogUtil.logError("MyDateUtils", "" + "GMT-1 " + convertTimeZone(dateTimeNow, "GMT-1:00"));
		LogUtil.logError("MyDateUtils", "" + "GMT-2 " + convertTimeZone(dateTimeNow, "GMT-2:00"));
		LogUtil.logError("MyDateUtils", "" + "GMT-3 " + convertTimeZone(dateTimeNow, "GMT-3:00"));
		LogUtil.logError("MyDateUtils", "" + "GMT-4 " + convertTimeZone(dateTimeNow, "GMT-4:00"));
		LogUtil.logError("MyDateUtils", "" + "GMT-5 " + convertTimeZone(dateTimeNow, "GMT-5:00"));
		LogUtil.logError("MyDateUtils", "" + "GMT-6 " + convertTimeZone(dateTimeNow, "GMT-6:00"));
		LogUtil.logError("MyDateUtils", "" + "GMT-7 " + convertTimeZone(dateTimeNow, "GMT-7:00"));
		LogUtil.logError("MyDateUtils", "" + "GMT-8 " + convertTimeZone(dateTimeNow, "GMT-8:00"));
	}
	
	public static String currentDateTimeWithOffset() {
		StringBuffer buffer = new StringBuffer();
		
		Calendar calendar = Calendar.getInstance();
		// After this shift the calendar fields show the UTC wall-clock time in the default zone.
		// The fields are appended without zero padding, for example "…-3-5 9:7:3".
		calendar.add(Calendar.MILLISECOND, 
				-(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		
		buffer.append(year).append("-").append(month).append("-").append(day)
				.append(" ").append(hour).append(":").append(minute).append(":")
				.append(second);
		
		return buffer.toString();
	}
	
	/**
	 * Parses in the default zone and formats the same instant in timezoneId. TimeZone.getTimeZone
	 * returns GMT for IDs it does not recognize. Returns null on parse failure.
	 */
	public static synchronized String convertTimeZone(String datetime, String timezoneId) {
		String convertedDate = null;
		try {
			Date dateNow = DATE_TIME_FORMAT.parse(datetime);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
			format.setTimeZone(TimeZone.getTimeZone(timezoneId));
			convertedDate = format.format(dateNow);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertedDate;
	}
	
	public static synchronized boolean isToday(String startTime) {
		if (TextUtils.isEmpty(startTime)) {
			return false;
		}
		// This formatter uses the default locale and the default time zone, and so does the shared
		// parser. Both sides are compared as calendar-day strings of the same zone.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		long nowteime = getServerTimeMillis();
		Date nowDate = new Date(nowteime); 
		try {
			Date dt2 = DATE_TIME_FORMAT.parse(startTime);
			// True only when the start time falls on the same yyyy-MM-dd as server time. Empty or
			// unparsable text gives false.
			if(dateformat.format(dt2).toString().equals(dateformat.format(nowDate).toString())){
	        	return true;
	        } 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static synchronized long parseDefaultMillis(String string) {
		if (!TextUtils.isEmpty(string)) {
			try {
				// Empty or unparsable text returns 0.
				return DATE_TIME_FORMAT.parse(string).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public static long daysUntil(long timeInMillis) {
		// Long division truncates toward zero: 36 hours ahead gives 1, 36 hours past gives -1, and
		// anything within 24 hours either way gives 0.
		return (timeInMillis - DateUtils.getServerTimeMillis()) / DAY_MILLIS;
	}

	public static String formatMinuteSecondUtc(long timeInMillis) {
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");  
		// Fixing GMT makes the value format as a pure duration. 125,000 ms gives "02:05", and
		// whole hours are dropped, so 3,725,000 ms also gives "02:05".
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return sdf.format(Long.valueOf(timeInMillis));
	}

	public static boolean has31Days(int month) {
		// Takes months numbered 1 to 12, not Calendar's 0-based indices. February matches neither
		// this method nor has30Days.
		return month == 1 || month == 3 || month == 5 || month == 7 ||
				month == 8 || month == 10 || month == 12;
	}

	public static boolean has30Days(int month) {
		return month == 4 || month == 6 || month == 9 || month == 11;
	}
}
