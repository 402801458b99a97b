/*
 * Sugar ORM row for one contact: name, nickname, group flag and speak-aloud flag.
 */
package com.mivorix.free.model;

import com.orm.SugarRecord;

public class TalkingContactRecord extends SugarRecord  {

	String name;
	String nickName;
	boolean isGroup;
	boolean speakAloud;

}
