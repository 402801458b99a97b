/*
 * Reads and writes TalkingContactRecord rows through Sugar ORM static finders. insertOrUpdate
 * looks up a row by exact name and reuses its id, so save() overwrites that row instead of adding
 * a second one with the same name. findContacts builds an ORDER BY clause from a
 * TalkingContactsOrderHelper constant. findSpeakingContactsByName filters on the speak-aloud flag
 * and the name.
 */
package com.mivorix.free.model;

import android.content.Context;

import java.util.List;

public class TalkingContactRecordHelper {


	/**
	 * When several rows share the name, only the first one returned supplies the id; with no match
	 * the record keeps its own id and is saved as given.
	 */
	public void insertOrUpdate(TalkingContactRecord contactToInsertOrUpdate, Context context) {

		List<TalkingContactRecord> existingContacts;
		TalkingContactRecord existingContact = null;

		//search existent contacts
		existingContacts = this.findContactsByName(contactToInsertOrUpdate.name, context);

		if ((existingContacts!=null) && (existingContacts.size()>0))
		{
			existingContact = existingContacts.get(0);
		}

		if (existingContact != null )
		{
			contactToInsertOrUpdate.setId(existingContact.getId());
		}

		contactToInsertOrUpdate.save();
	}


	public List<TalkingContactRecord> findContacts (int sortOption) {


		List<TalkingContactRecord> recordsFound;
		String orderBy;

		// Any sortOption other than OrderByNameAsc, including unknown values, falls through to the
		// group-first ordering.
		if (sortOption == TalkingContactsOrderHelper.OrderByNameAsc)
		{
			orderBy = "name COLLATE NOCASE ASC";
		}else
		{
			// sort by type, groups first, then by name ignoring case
			orderBy = "IS_GROUP DESC, name COLLATE NOCASE ASC";
		}

		recordsFound = TalkingContactRecord.find(TalkingContactRecord.class, null, null,null, orderBy, null);

		return recordsFound;

	}


	public List<TalkingContactRecord> findSpeakingContactsByName (String name){

		List<TalkingContactRecord> recordsFound;
		String where;

		where = "speak_aloud = ? and name = ?";
		// The boolean column is compared with "1", the stored form of true, so only contacts
		// marked to be spoken are returned; an empty list means the sender is not spoken.
		recordsFound = TalkingContactRecord.find(TalkingContactRecord.class, where,"1",name);

		return recordsFound;

	}

	public List<TalkingContactRecord> findContactsByName (String name, Context context) {


		List<TalkingContactRecord> recordsFound;
		String where;
		//type of search : equal

		where = "name = ? ";
		recordsFound = TalkingContactRecord.find(TalkingContactRecord.class, where,name);

		return  recordsFound;

	}

	public void delete (TalkingContactRecord contactToDelete)
	{
		TalkingContactRecord sugarRecord;

		// The record is re-read by its own id, and when found that same id is set again before
		// delete() is called.
		sugarRecord = TalkingContactRecord.findById(TalkingContactRecord.class, contactToDelete.getId());

		if (sugarRecord!=null)
		{
			contactToDelete.setId(sugarRecord.getId());
		}

		contactToDelete.delete();
	}

	


}
