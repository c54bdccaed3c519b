/*
 * Sorts an incoming email into zero or more unit ids using two static tables filled once in the
 * static initializer: lowercase sender addresses map to lists of unit ids, and each unit id maps
 * to an include/exclude regex pair. The three-argument getOwnerUnits picks its candidates in one
 * of two ways: with allowPersonal false it takes only the ids listed under the sender; with
 * allowPersonal true it ignores the sender and takes every id in keywords. Each candidate then
 * goes through validateKeywords, and an id is kept when its include pattern is found in the
 * content and its exclude pattern is not. getAllUnits returns the shared sender map itself, not a
 * copy.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Every member is static, so callers use the class name and all of them share the same two tables.
 */
public class EmailScanner {

    /**
     * Keys are full sender addresses written in lowercase, because the lookup lowercases its input
     * before calling get. Values come from Arrays.asList, so they are fixed-size lists: add or
     * remove on them throws UnsupportedOperationException, while set writes through.
     */
    static Map<String,List<String>> ownerunits = new HashMap<String,List<String>>();
    /**
     * Keyed by unit id. Each value holds two strings: index 0 is the include regex and index 1 is
     * the exclude regex. The literal text "null" means that side has no pattern. Every entry below
     * uses "null" as its exclude, so only the include side decides a match.
     */
    static Map<String,String[]> keywords;
    static {
    	// Each value string joins ids with ';' and ends with a trailing ';'. String.split drops
    	// trailing empty strings, so "01003041;" yields exactly one id and "05001004;05015004;"
    	// yields exactly two.
    	ownerunits.put("bill_card@4001961200.com",Arrays.asList("01003041;".split(";")));
    	ownerunits.put("ticketservice@qunar.com",Arrays.asList("05001001;".split(";")));
    	ownerunits.put("hkanoreply@vip.hainanairlines.com",Arrays.asList("05001119;".split(";")));
    	ownerunits.put("service@vip.ccb.com",Arrays.asList("01003004;".split(";")));
    	ownerunits.put("master@creditcard.cmbc.com.cn",Arrays.asList("01003008;".split(";")));
    	ownerunits.put("itinerary@airasia.com",Arrays.asList("05001118;".split(";")));
    	ownerunits.put("h_rsv@ctrip.com",Arrays.asList("05015003;".split(";")));
    	ownerunits.put("admin@cardcenter.cebbank.com",Arrays.asList("01003208;".split(";")));
    	// This address and the one further down map to the same two ids. An id can therefore be
    	// reached from several senders, and one sender can carry several ids.
    	ownerunits.put("support@ly.com",Arrays.asList("05001004;05015004;".split(";")));
    	ownerunits.put("4006696528@tzbank.com",Arrays.asList("01003153;".split(";")));
    	ownerunits.put("hbxh@nxyqs.com.cn",Arrays.asList("01003083;".split(";")));
    	ownerunits.put("hotelservice@qunar.com",Arrays.asList("05015001;".split(";")));
    	ownerunits.put("creditcardcenter@bsb.com.cn",Arrays.asList("01003127;".split(";")));
    	ownerunits.put("creditcard@bjrcb.com",Arrays.asList("01003134;".split(";")));
    	// For a sender with three ids, each id is tested on its own, so the result can be any
    	// subset of the three, from empty up to all of them.
    	ownerunits.put("webmaster@icbc.com.cn",Arrays.asList("01003005;01003034;01003025;".split(";")));
    	ownerunits.put("service@wzbank.cn",Arrays.asList("01003053;".split(";")));
    	ownerunits.put("bankcardcenter@ynrcc.com",Arrays.asList("01003117;".split(";")));
    	ownerunits.put("support@dm.ly.com",Arrays.asList("05001004;05015004;".split(";")));
    	ownerunits.put("account@139.com",Arrays.asList("02201009;".split(";")));
    	ownerunits.put("creditcard@cqrcb.com",Arrays.asList("01003042;".split(";")));
    	ownerunits.put("cebbank@cardcenter.cebbank.com",Arrays.asList("01003014;".split(";")));
    	ownerunits.put("ct_rsv@ctrip.com",Arrays.asList("05008003;05001003;05015003;".split(";")));
    	ownerunits.put("10086@sc.chinamobile.com",Arrays.asList("02201009;".split(";")));
    	ownerunits.put("no-reply@agoda.com",Arrays.asList("05015108;".split(";")));
    	ownerunits.put("noreplyitineraries@jetstar.com",Arrays.asList("05001123;".split(";")));
    	ownerunits.put("creditcardcenter@cbhb.com.cn",Arrays.asList("01003176;".split(";")));
    	ownerunits.put("hnrcccard@hnnxs.com",Arrays.asList("01003124;".split(";")));
    	ownerunits.put("creditcard@eb.cdrcb.com",Arrays.asList("01003126;".split(";")));
    	ownerunits.put("creditcard@gdnybank.com",Arrays.asList("01003172;".split(";")));
    	ownerunits.put("callcenter@corp.elong.com",Arrays.asList("05001020;05015020;".split(";")));
    	ownerunits.put("reservations@mailer.booking.com",Arrays.asList("05015109;".split(";")));
    	ownerunits.put("cardcenter@crbank.com.cn",Arrays.asList("01003024;".split(";")));
    	ownerunits.put("dzdzd@fjnx.com.cn",Arrays.asList("01003120;".split(";")));
    	ownerunits.put("ia_rsv@ctrip.com",Arrays.asList("05001003;".split(";")));
    	ownerunits.put("elong-air@vip.elong.com",Arrays.asList("05001020;05015020;".split(";")));
    	ownerunits.put("customer_service@jd.com",Arrays.asList("05001093;".split(";")));
    	// Four ids for one sender; the keyword entry of each one decides separately whether it
    	// appears in the result.
    	ownerunits.put("12306@rails.com.cn",Arrays.asList("05008008;05037008;05010008;05052008;".split(";")));
    	ownerunits.put("4008396666@jlbank.com.cn",Arrays.asList("01003047;".split(";")));
    	ownerunits.put("creditcard@hrxjbank.com.cn",Arrays.asList("01003143;".split(";")));
    	ownerunits.put("itinerary@tigerair.com",Arrays.asList("05001122;".split(";")));
    	ownerunits.put("estmtservice@eb.spdbccc.com.cn",Arrays.asList("01003015;".split(";")));
    	ownerunits.put("personalservice@bank-of-china.com",Arrays.asList("01003001;".split(";")));
    	ownerunits.put("creditcard@jinzhoubank.com",Arrays.asList("01003077;".split(";")));
    	ownerunits.put("cardcenter@fuxinbank.com",Arrays.asList("01003087;".split(";")));
    	ownerunits.put("jsnx@js96008.com",Arrays.asList("01003123;".split(";")));
    	ownerunits.put("service@ebill.bankofbeijing.com.cn",Arrays.asList("01003022;".split(";")));
    	ownerunits.put("creditcard@hebbank.com",Arrays.asList("01003031;".split(";")));
    	ownerunits.put("service@message.jsbchina.cn",Arrays.asList("01003027;".split(";")));
    	ownerunits.put("10086@139.com",Arrays.asList("02201009;".split(";")));
    	ownerunits.put("customer.service@booking.com",Arrays.asList("05015109;".split(";")));
    	ownerunits.put("creditcard@jnbank.cc",Arrays.asList("01003145;".split(";")));
    	ownerunits.put("card@mintaibank.com",Arrays.asList("01003190;".split(";")));
    	ownerunits.put("a_rsv@ctrip.com",Arrays.asList("05001003;".split(";")));
    	ownerunits.put("creditcard@cgbchina.com.cn",Arrays.asList("01003007;".split(";")));
    	ownerunits.put("fscc@zjrcu.com.cn",Arrays.asList("01003081;".split(";")));
    	ownerunits.put("ace@airchina.com",Arrays.asList("05001027;".split(";")));
    	ownerunits.put("nxyhcard@ycccb.com",Arrays.asList("01003048;".split(";")));
    	ownerunits.put("trcbankcreditcard@trcbank.com.cn",Arrays.asList("01003188;".split(";")));
    	ownerunits.put("4008939999@fjhxbank.com",Arrays.asList("01003166;".split(";")));
    	ownerunits.put("e-statement@creditcard.abchina.com",Arrays.asList("01003002;".split(";")));
    	ownerunits.put("8008907789@shengjingbank.com.cn",Arrays.asList("01003052;".split(";")));
    	ownerunits.put("gccustservice@confirm.starwoodhotels.com",Arrays.asList("05015110;".split(";")));
    	ownerunits.put("creditcard@bankqh.com",Arrays.asList("01003061;".split(";")));
    	ownerunits.put("pccc@bocomcc.com",Arrays.asList("01003003;".split(";")));
    	ownerunits.put("admin@creditcard.hxb.com.cn",Arrays.asList("01003010;".split(";")));
    	ownerunits.put("managementreport@homeinns.com",Arrays.asList("05015022;".split(";")));
    	ownerunits.put("creditcard@message.cib.com.cn",Arrays.asList("01003012;".split(";")));
    	ownerunits.put("service@tip.tuniu.com",Arrays.asList("05015053;".split(";")));
    	ownerunits.put("express@airbnb.com",Arrays.asList("05015111;".split(";")));
    	ownerunits.put("creditcardcenter@beeb.com.cn",Arrays.asList("01003130;".split(";")));
    	ownerunits.put("creditcard@cc.jx-bank.com",Arrays.asList("01003036;".split(";")));
    	ownerunits.put("citiccard@citiccard.com",Arrays.asList("01003011;".split(";")));
    	ownerunits.put("creditcardcenter@bankgy.com.cn",Arrays.asList("01003173;".split(";")));
    	ownerunits.put("4006458888@lj-bank.com",Arrays.asList("01003065;".split(";")));
    	ownerunits.put("ccsvc@message.cmbchina.com",Arrays.asList("01003006;".split(";")));
    	ownerunits.put("reservations-noreply@email.hkexpress.com",Arrays.asList("05001120;".split(";")));
    	ownerunits.put("noreply@garuda-indonesia.com",Arrays.asList("05001121;".split(";")));
    	ownerunits.put("4008696669@ahrcu.com",Arrays.asList("01003207;".split(";")));
    	ownerunits.put("admin@csrcbank.cn",Arrays.asList("01003182;".split(";")));
    	ownerunits.put("creditcard@service.pingan.com",Arrays.asList("01003013;".split(";")));
    	ownerunits.put("bcmc@credit.bankofyk.com",Arrays.asList("01003086;".split(";")));
    	 // This map is built in the same static block as the sender map, so both are fully
    	 // populated before any static method of the class can run.
    	 keywords = new HashMap<String, String[]>();
    	 // Include strings are regular expressions, and '|' separates alternatives, so find()
    	 // succeeds when any one alternative appears anywhere in the content. A character such as
    	 // '.', '(' or '?' inside a keyword would be read as regex syntax, not as a literal.
    	 keywords.put("01003208",new String[]{"账单|账单","null"});
    	 keywords.put("01003008",new String[]{"对账单|对账单|信用卡账户信息|信用卡账户信息","null"});
    	 keywords.put("01003207",new String[]{"账单|账单","null"});
    	 keywords.put("01003006",new String[]{"信用卡个人卡账单已出|信用卡个人卡账单已出|招商银行信用卡电子账单|招商银行信用卡电子账单|按时还款|按时还款|及时还款|及时还款|友情提醒|友情提醒","null"});
    	 keywords.put("05001118",new String[]{"Your booking has been confirmed|Your booking has been confirmed","null"});
    	 keywords.put("01003127",new String[]{"电子对账单|电子对账单","null"});
    	 keywords.put("01003007",new String[]{"账单信息如下|账单信息如下|信用卡电子账单|信用卡电子账单","null"});
    	 keywords.put("05001119",new String[]{"订位确认编号|订位确认编号","null"});
    	 keywords.put("01003004",new String[]{"信用卡对账单|信用卡对账单","null"});
    	 keywords.put("01003048",new String[]{"对账单|对账单","null"});
    	 keywords.put("01003005",new String[]{"对账单|对账单","null"});
    	 keywords.put("01003126",new String[]{"信用卡对账单|信用卡对账单","null"});
    	 keywords.put("01003002",new String[]{"电子对账单|电子对账单","null"});
    	 keywords.put("01003123",new String[]{"账单|账单","null"});
    	 keywords.put("01003003",new String[]{"信用卡电子账单|信用卡电子账单","null"});
    	 keywords.put("01003124",new String[]{"账单|账单","null"});
    	 keywords.put("01003047",new String[]{"账单|账单","null"});
    	 keywords.put("01003011",new String[]{"账单已产生|账单已产生","null"});
    	 keywords.put("01003176",new String[]{"信用卡对账单|信用卡对账单","null"});
    	 keywords.put("01003012",new String[]{"兴业银行信用卡|兴业银行信用卡|本期应还款总额|本期应还款总额","null"});
    	 keywords.put("01003130",new String[]{"账单|账单","null"});
    	 keywords.put("01003053",new String[]{"账单|账单","null"});
    	 keywords.put("01003010",new String[]{"信用卡对账单|信用卡对账单","null"});
    	 keywords.put("05015111",new String[]{"客户收据|客户收据|预订已经确认|预订已经确认","null"});
    	 keywords.put("01003172",new String[]{"账单|账单","null"});
    	 keywords.put("01003173",new String[]{"账单|账单","null"});
    	 keywords.put("01003052",new String[]{"账单|账单","null"});
    	 // The alternatives for this id are short and general. With allowPersonal true, any
    	 // message containing one of them returns this id, whichever sender it came from.
    	 keywords.put("02201009",new String[]{"账户余额|账户余额|本期剩余积分|本期剩余积分|可用积分|可用积分|套餐及固定费|套餐及固定费|积分|积分|流量|流量|费用|费用|上网|上网","null"});
    	 keywords.put("05015110",new String[]{"确认编号|确认编号","null"});
    	 keywords.put("05001123",new String[]{"行程单|行程单","null"});
    	 keywords.put("05001003",new String[]{"订单已经出票成功|订单已经出票成功|已经预订成功|已经预订成功","null"});
    	 keywords.put("05001121",new String[]{"确认预订|确认预订","null"});
    	 keywords.put("05001001",new String[]{"去哪儿|去哪儿|订单|订单|机场|机场","null"});
    	 keywords.put("05001122",new String[]{"booking reminder|booking reminder","null"});
    	 keywords.put("05001120",new String[]{"HK Express|HK Express","null"});
    	 keywords.put("05015053",new String[]{"预订的订单酒店已确认|预订的订单酒店已确认","null"});
    	 keywords.put("01003117",new String[]{"账单|账单","null"});
    	 keywords.put("05001004",new String[]{"航班已出票成功|航班已出票成功","null"});
    	 keywords.put("01003036",new String[]{"账单|账单","null"});
    	 keywords.put("01003001",new String[]{"账单日期|账单日期|本期应还款额|本期应还款额","null"});
    	 keywords.put("01003166",new String[]{"信用卡|信用卡|对账单|对账单","null"});
    	 keywords.put("05015003",new String[]{"携程旅行网的预订已成功|携程旅行网的预订已成功|酒店成交确认单|酒店成交确认单|已成交|已成交","null"});
    	 keywords.put("01003086",new String[]{"账单|账单","null"});
    	 keywords.put("01003042",new String[]{"账单|账单","null"});
    	 keywords.put("05015004",new String[]{"成功预订|成功预订","null"});
    	 keywords.put("01003120",new String[]{"信用卡|信用卡|对账单|对账单","null"});
    	 keywords.put("01003087",new String[]{"信用卡|信用卡|对账单|对账单|电子账单|电子账单","null"});
    	 keywords.put("05015001",new String[]{"预订的酒店订单已确认|预订的酒店订单已确认","null"});
    	 keywords.put("01003041",new String[]{"账单|账单","null"});
    	 keywords.put("01003083",new String[]{"账单|账单","null"});
    	 keywords.put("05001093",new String[]{"已确认出票成功|已确认出票成功","null"});
    	 keywords.put("01003081",new String[]{"账单|账单","null"});
    	 keywords.put("05008003",new String[]{"订单已经成功|订单已经成功","null"});
    	 keywords.put("05015020",new String[]{"感谢您使用艺龙旅行|感谢您使用艺龙旅行|以下是您的订单详情|以下是您的订单详情","null"});
    	 keywords.put("05008008",new String[]{"成功购买了|成功购买了","null"});
    	 keywords.put("01003027",new String[]{"账单|账单","null"});
    	 keywords.put("01003024",new String[]{"账单|账单","null"});
    	 keywords.put("01003145",new String[]{"账单|账单","null"});
    	 keywords.put("01003025",new String[]{"账单|账单","null"});
    	 keywords.put("01003077",new String[]{"账单|账单","null"});
    	 keywords.put("01003034",new String[]{"账单|账单","null"});
    	 keywords.put("01003031",new String[]{"账单|账单","null"});
    	 keywords.put("01003153",new String[]{"账单|账单","null"});
    	 keywords.put("01003190",new String[]{"账单|账单","null"});
    	 keywords.put("05037008",new String[]{"成功改签|成功改签","null"});
    	 keywords.put("05010008",new String[]{"成功办理了退票|成功办理了退票","null"});
    	 keywords.put("05052008",new String[]{"成功变更车票|成功变更车票","null"});
    	 keywords.put("05001020",new String[]{"订单详情|订单详情","null"});
    	 keywords.put("01003015",new String[]{"信用卡电子账单|信用卡电子账单|云账单|云账单|浦发银行|浦发银行","null"});
    	 keywords.put("01003013",new String[]{"信用卡对账单|信用卡对账单","null"});
    	 keywords.put("01003134",new String[]{"对账单|对账单","null"});
    	 keywords.put("05001027",new String[]{"订单确认|订单确认","null"});
    	 keywords.put("01003014",new String[]{"光大银行|光大银行","null"});
    	 keywords.put("01003022",new String[]{"电子账单|电子账单","null"});
    	 keywords.put("01003143",new String[]{"账单|账单","null"});
    	 keywords.put("01003188",new String[]{"账单|账单","null"});
    	 keywords.put("01003065",new String[]{"账单|账单","null"});
    	 keywords.put("05015022",new String[]{"如家酒店官网|如家酒店官网","null"});
    	 keywords.put("01003061",new String[]{"账单|账单","null"});
    	 keywords.put("01003182",new String[]{"账单|账单","null"});
    	 // Pattern.compile gets no CASE_INSENSITIVE flag, so case matters. "Your reservation" and
    	 // "your reservation has been confirmed" are separate alternatives, and text written in
    	 // another casing matches neither of them.
    	 keywords.put("05015108",new String[]{"您的预订已成功确认|Your booking is confirmed and complete|Your reservation is now confirmed|your reservation has been confirmed|your booking is confirmed|Your reservation|您的预订已成功确认|您的预订现已确认|您的预订已经确认|您的预订|您的預訂已經完成並確認|你的預訂已獲確認|訂房已完成|您的預訂|votre réservation est garantie et a été réglée dans sa totalité|Votre réservation est maintenant confirmée|Votre réservation est confirmée|Votre réservation|Ihre Buchung wurde bestätigt und abgeschlossen|Ihre Reservierung ist nun bestätigt|Ihre Buchung ist bestätigt|Ihre Buchung|La prenotazione è confermata e completa|Ecco la conferma della tua prenotazione|la tua prenotazione è confermata|La tua prenotazione|Tu reserva está confirmada|Tu reserva|A sua reserva|A sua reserva está agora confirmada","null"});
    	 // This list equals the one above except for its first alternative. In sender mode the two
    	 // ids are reached through different addresses. With allowPersonal true both are tested,
    	 // so content containing any shared phrase returns both ids.
    	 keywords.put("05015109",new String[]{"Your reservation is now confirmed|Your booking is confirmed and complete|Your reservation is now confirmed|your reservation has been confirmed|your booking is confirmed|Your reservation|您的预订已成功确认|您的预订现已确认|您的预订已经确认|您的预订|您的預訂已經完成並確認|你的預訂已獲確認|訂房已完成|您的預訂|votre réservation est garantie et a été réglée dans sa totalité|Votre réservation est maintenant confirmée|Votre réservation est confirmée|Votre réservation|Ihre Buchung wurde bestätigt und abgeschlossen|Ihre Reservierung ist nun bestätigt|Ihre Buchung ist bestätigt|Ihre Buchung|La prenotazione è confermata e completa|Ecco la conferma della tua prenotazione|la tua prenotazione è confermata|La tua prenotazione|Tu reserva está confirmada|Tu reserva|A sua reserva|A sua reserva está agora confirmada","null"});
    	}
    public static List<String> getOwnerUnits(String owner){
    	return ownerunits.get(owner.toLowerCase());
    }
    /**
     * Hands out the live static map. A put or remove done by a caller changes what every later
     * getOwnerUnits call sees.
     */
    public static Map<String,List<String>> getAllUnits(){
    	return ownerunits;
    }
    public static List<String> getOwnerUnits(String owner, String content, boolean allowPersonal){
    	if(!allowPersonal){
    	List<String> senderUnits = getOwnerUnits(owner);
    		// Returning null here lets a caller tell an unknown sender apart from a known sender
    		// whose content matched no keyword, which yields an empty list.
    		if(senderUnits == null) return null;
    		List<String> matchedUnits = new ArrayList<String>();
    		for(String unitId:senderUnits){
    			// Every id listed in ownerunits needs an entry in keywords. If one is missing,
    			// unitKeywords is null and the next line throws NullPointerException for any mail
    			// from that sender.
    			String[] unitKeywords = keywords.get(unitId);
    			// Ids are checked independently, so several of the sender's ids can be added for
    			// one message.
    			if(validateKeywords(content,unitKeywords[0],unitKeywords[1]))matchedUnits.add(unitId);
    		}
    		return matchedUnits;
    	}else{
    		List<String> matchedUnits = new ArrayList<String>();
    		// Tests every keyword entry regardless of sender. Many ids share an identical include
    		// pattern, so content that hits that pattern returns all of those ids together.
    		for(Map.Entry<String, String[]> ent:keywords.entrySet()){
    			String unitId = ent.getKey();
    			String[] unitKeywords = ent.getValue();
    			// Each entry's exclude string is passed through unchanged; a "null" exclude leaves
    			// the include result alone to decide.
    			if(validateKeywords(content,unitKeywords[0],unitKeywords[1]))matchedUnits.add(unitId);
    		}
    		return matchedUnits;
    	}

    }
	// True when content matches the include pattern and not the exclude pattern; "null" disables either side.
	private static boolean validateKeywords(String content, String in, String ex) {
		// Both patterns are compiled again on every call. In allowPersonal mode that means one
		// compile per keyword entry for each message scanned.
		Pattern inKeywordPattern = null;
		Pattern exKeywordPattern = null;
		// Java null and the text "null" are treated alike: no pattern on that side. With no
		// include pattern the include test passes, so an id whose two sides are both absent would
		// match any content, including an empty string.
		if (in != null && !in.equals("null")) {
			inKeywordPattern = Pattern.compile(in);
		}
		if (ex != null && !ex.equals("null")) {
			exKeywordPattern = Pattern.compile(ex);
		}
		
		// find() searches for a match anywhere in content rather than requiring the whole string
		// to match. For example, "Hi, Your booking has been confirmed." against id 05001118 finds
		// its include phrase, the exclude side is absent, and the result is true.
		return (inKeywordPattern == null || inKeywordPattern.matcher(content).find()) && (exKeywordPattern == null || !exKeywordPattern.matcher(content).find());
	}
}
