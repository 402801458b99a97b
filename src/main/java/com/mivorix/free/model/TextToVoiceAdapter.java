/*
 * Turns an incoming notification into the sentence to be spoken. getTextForNotification chooses
 * the sender and group names, and parseMessageContent strips @, # and link fragments.
 * conformTextToSpeakAloud then wraps the text in an introduction string resource chosen from
 * preferences. Depending on preferences, media lengths such as "(1:05)" are first rewritten as
 * words and abbreviations from SpokenDictionary are expanded. Each step catches its own exceptions
 * and keeps the text it had produced so far.
 */
package com.mivorix.free.model;

import android.content.Context;

import com.mivorix.free.R;
import com.mivorix.free.notifications.IncomingNotification;
import com.mivorix.free.preferences.PreferencesDto;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextToVoiceAdapter {


	public TextToVoiceAdapter () {

	}

	/**
	 * Durations are converted before abbreviations are expanded, and each step runs only when its
	 * preference flag is set; with both flags off the message is returned unchanged.
	 */
	public String improveMessageReading (Context context, PreferencesDto preferencesDto, String message)
	{
		String messageText;

		messageText = message;

		if (preferencesDto.isSpeakContentsLength())
		{
			messageText = convertAudioOrVideoLength(context, messageText);
		}

		if (preferencesDto.isTranslateAbbreviations())
		{
			messageText = convertAbbreviations(context, messageText, preferencesDto);
		}

		return messageText;

	}


	/**
	 * The two dictionary lists are parallel: entry i of the to-be-replaced list is rewritten to
	 * entry i of the replacement list, applied in list order. An exception stops the remaining
	 * pairs but keeps the ones already applied.
	 */
	private String convertAbbreviations (Context context, String messageText, PreferencesDto preferencesDto)
	{
		String textToProcess;
		SpokenDictionary.AbbreviationsLists abbreviationsDictionary;

		textToProcess = messageText;

		try {

			abbreviationsDictionary = new SpokenDictionary().getDictionary(preferencesDto);

			if (abbreviationsDictionary.isChecked())
			{
				for (int toProcess = 0; toProcess<abbreviationsDictionary.getToBeReplacedList().size(); toProcess++)
				{
					textToProcess = convertAbbreviation (abbreviationsDictionary.getToBeReplacedList().get(toProcess),
							abbreviationsDictionary.getToReplaceList().get(toProcess),
							textToProcess);
				}
			}

		} catch (Exception ex)
		{
		}

		return textToProcess;

	}

	private String convertAbbreviation (String originalAbbreviation, String newAbbreviation, String originalText)
	{

		String textToProcess;
		String wildcard;
		String newWildcard;

		Pattern pattern;
		Matcher matcher;


		String [] searchPatterns;

		// Each search pattern requires the abbreviation to sit between delimiters (space, dot,
		// comma, colon or question mark), so only whole tokens match. The replacement at the same
		// index puts the same delimiters back around the new word, dropping any whitespace next to
		// the punctuation. The abbreviation is inserted as regex text and the new word as a
		// replacement string, so regex metacharacters in either keep their special meaning.
		searchPatterns = new String [] {"[.]\\s*%s\\s*[.]", "[.]%s ", "[.]\\s*%s\\s*,",
				" %s ",
				" %s[.]", " %s,",
				",%s[.]", ",%s ", ",%s,",
				"[:]\\s*%s ", "[:]\\s*%s\\s*[.]", "[:]\\s*%s\\s*,",
				"[.]\\s*%s\\s*[:]", "[,]\\s*%s\\s*[:]," ,
				" %s\\s*[:]",
				"[.]\\s*%s\\s*[?]",
				" %s\\s*[?]",
				",\\s*%s\\s*[?]"};

		String [] replacePatterns;

		replacePatterns = new String [] {".%s.", ".%s ", ".%s,",
				" %s ",
				" %s.", " %s,",
				",%s.", ",%s ", ",%s,",
				":%s ", ":%s.", ":%s,",
				".%s:", ",%s:,",
				" %s:",
				".%s?",
				" %s?",
				",%s?"};


		// Padding with spaces lets the space-bounded patterns match at the very start and end. For
		// example, "ok thx" with thx→thanks becomes " ok thx ", then " ok thanks ", and is finally
		// trimmed to "ok thanks".
		textToProcess = " " + originalText + " ";

		// Tabs and line breaks become spaces so that tokens at line ends still match; as a result,
		// the returned text has no line breaks.
		textToProcess = textToProcess.replaceAll("[\\t\\n\\r]"," ");

		try {
			for (int searchIndex = 0; searchIndex < searchPatterns.length; searchIndex ++ ) {
				wildcard = searchPatterns[searchIndex];
				wildcard = String.format(wildcard, originalAbbreviation);
				newWildcard = replacePatterns[searchIndex];
				newWildcard = String.format(newWildcard, newAbbreviation);

				// Matching ignores case (Unicode-aware), so "THX" and "thx" both match, and the
				// replacement is inserted exactly as spelled in the dictionary.
				pattern = Pattern.compile(wildcard, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				matcher = pattern.matcher(textToProcess);
				textToProcess = matcher.replaceAll(newWildcard );
			}

		}catch (Exception ex)
		{

		}

		return textToProcess.trim();

	}


	/**
	 * Matches a parenthesised length with minutes and seconds of one or two digits, each 0–59,
	 * with optional spaces. For example, "(1:05)" splits into "(1" and "05)", the parentheses are
	 * cut off and the parts parse as 1 and 5, so the minutes-and-seconds resource is formatted
	 * with 1 and 5. "(0:30)" has zero minutes and uses the seconds-only resource with 30.
	 */
	private String convertAudioOrVideoLength (Context context, String message)
	{
		String textProcessed;
		String lengthText;
		String minutesText;
		String secondsText;
		int minutes;
		int seconds;
		String [] lengthComponents;
		Pattern pattern;
		Matcher matcher;
		String wildcard;
		StringBuffer processedBuffer;

		textProcessed = message;

		try
		{
			//ignore case flag, unicode aware
			wildcard = "[(]\\s*[0-5]?[0-9]:\\s*[0-5]?[0-9]\\s*[)]";
			pattern = Pattern.compile(wildcard, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
			matcher = pattern.matcher(textProcessed);
			processedBuffer = new StringBuffer();

			while(matcher.find())
			{
				lengthText = matcher.group(0);
				// The pattern contains exactly one colon, so the split always yields two parts.
				lengthComponents = lengthText.split(":");
				minutesText = lengthComponents[0];
				secondsText = lengthComponents[1];

				if (StringHelper.isNotEmpty(minutesText) && StringHelper.isNotEmpty(secondsText))
				{
					//eliminate (
					minutesText = minutesText.substring(1);
					//eliminate )
					secondsText = secondsText.substring(0, secondsText.length() - 1);

					minutesText = minutesText.trim();
					secondsText = secondsText.trim();

					// decimal parsing, leading zeros such as "08" are allowed
					minutes = Integer.parseInt(minutesText);
					seconds = Integer.parseInt(secondsText);
					if (minutes > 0) {
						lengthText = String.format(context.getResources().getString(R.string.Speak_duration_minutes_seconds), minutes, seconds);
					} else {
						lengthText = String.format(context.getResources().getString(R.string.Speak_duration_seconds), seconds);
					}

					matcher.appendReplacement(processedBuffer, lengthText);
				}
			}
			// appendTail copies the text after the last replaced match; if anything throws
			// earlier, the original message is returned instead.
			matcher.appendTail(processedBuffer);
			textProcessed = processedBuffer.toString();
		}
		catch (Exception ex)
		{

		}


		return textProcessed;

	}

	/**
	 * An empty contact name returns an empty builder, so nothing is spoken. The introduction
	 * resource defaults to "message from", with the preference values "NAME" and "CONTACT_SAYS"
	 * selecting the other two forms. It is formatted with the name first and the message second,
	 * and the group sentence is appended only when that preference is on and a group name exists.
	 */
	private StringBuilder conformTextToSpeakAloud(Context context, String talkingContactName, String messageText, String talkingGroupName,
												  PreferencesDto preferencesDto) {

		StringBuilder speakThis;
		String message;
		String messageToSay;
		String introduction;
		int resourceIdentifier;
		String contactSays;

		speakThis = new StringBuilder();

		if (!StringHelper.isNotEmpty(talkingContactName))
		{
			return speakThis;
		}

		resourceIdentifier = R.string.message_to_say_message_from;
		contactSays = preferencesDto.getSenderIntroduction();

		if ("NAME".compareTo(contactSays)==0)
		{
			resourceIdentifier = R.string.message_to_say_name;
		}


		if ("CONTACT_SAYS".compareTo(contactSays)==0)
		{
			resourceIdentifier = R.string.message_to_say_name_says;
		}


		if (preferencesDto.isTranslateAbbreviations() || preferencesDto.isSpeakContentsLength())
		{
			messageText = improveMessageReading(context, preferencesDto, messageText);
		}

		introduction = context.getResources().getString(resourceIdentifier);
		messageToSay = String.format(introduction, talkingContactName, messageText);

		// add the group name
		if (preferencesDto.isSpeakGroupName() && StringHelper.isNotEmpty(talkingGroupName)) {
			message = context.getResources().getString(R.string.message_to_say_group);
			messageToSay += String.format(message, talkingGroupName);
		}

		speakThis.append(messageToSay);

		return speakThis;


	}

	/**
	 * The stored contact name and group name, when non-empty, override the sender and group
	 * reported by the notification itself.
	 */
	public String getTextForNotification(final Context context,  IncomingNotification currentIncomingNotification, String talkingContactName,
			String groupName, PreferencesDto preferencesDto) {

		StringBuilder speakThis;
		String name;
		String group;
		String notificationContents;

		name = currentIncomingNotification.getSender();
		if (StringHelper.isNotEmpty(talkingContactName))
		{
			name = talkingContactName;
		}

		group = currentIncomingNotification.getGroup();
		if (StringHelper.isNotEmpty(groupName)) {
			group = groupName;
		}

		notificationContents = parseMessageContent(context, currentIncomingNotification.getMessage(), preferencesDto);

		speakThis = conformTextToSpeakAloud(context, name, notificationContents, group, preferencesDto);

		return speakThis.toString();
	}

	public String parseMessageContent (Context context, String message, PreferencesDto preferencesDto) {

		String wildcardProfile;
		String messageText;
		String contentToEvaluate;
		int referencePosition;
		int nextPosition;
		int nextSpace;
		String subTextToRemove;

		String [] profileCharactersProcess;
		String [] urlSubstringsProcess;

		profileCharactersProcess = new String[] {"@", "#"};
		urlSubstringsProcess = new String[] {"http", "https", "bit.ly","twitch.tv","facebook.com","instagram.com",
				"twitter.com", "dlvr.it", "cutt.ly"};

		messageText = message;

		try
		{
			for (int process = 0; process< profileCharactersProcess.length; process++)
			{
				wildcardProfile = profileCharactersProcess[process];
				messageText = messageText.replaceAll(wildcardProfile, "");
			}

			for (int process = 0; process<urlSubstringsProcess.length; process++)
			{
				referencePosition = 0;
				contentToEvaluate = urlSubstringsProcess[process];
				nextPosition = messageText.indexOf(contentToEvaluate, referencePosition);
				if (nextPosition>=0)
				{
					nextSpace = messageText.indexOf(" ", nextPosition);

					if (nextSpace<0)
					{
						nextSpace = messageText.length();
					}

					if (nextSpace>0) {
						subTextToRemove = messageText.substring(nextPosition, nextSpace);
						messageText = messageText.replace(subTextToRemove, "");

					}
				}
			}

			// remove url pages contents
			messageText = this.removeUrlFromInside(messageText);

		} catch (Exception ex)
		{

		}

		return messageText;

	}

	/**
	 * Removes one link that has no scheme, judged by the first "/" in the text. That slash must be
	 * at index 6 or later, with a "." at most 5 characters before it, and there must be a space
	 * before the link. In "go to abc.com/x now", the slash is at 13, the dot at 9 and the space
	 * before at 5; the next space is at 15, so " abc.com/x" is removed, giving "go to now". A link
	 * at the very start has no preceding space and is kept.
	 */
	private String removeUrlFromInside (String messageText) {

		String result;
		int firstPageIndex;
		int previousCharacterPosition;
		int nextSpaceCharacterPosition;
		String textToRemove;

		result = messageText;

		try {

				// check inside pages link references
				// we must find a valid structure
				// pageCharacters.pageName/
				firstPageIndex = messageText.indexOf("/", 0);
				if (firstPageIndex >= 6) {
					previousCharacterPosition = messageText.lastIndexOf(".", firstPageIndex);
					if ((previousCharacterPosition>0) && ((firstPageIndex - previousCharacterPosition) <= 5)) {

						//look for previous space
						previousCharacterPosition = messageText.lastIndexOf(" ", previousCharacterPosition);
						if ((previousCharacterPosition>=0))
						{
							// look for the space after the link
							nextSpaceCharacterPosition = messageText.indexOf(" ", previousCharacterPosition + 1);
							if (nextSpaceCharacterPosition>=firstPageIndex)
							{
								//properly formed subtext to remove
								textToRemove = messageText.substring(previousCharacterPosition, nextSpaceCharacterPosition);
							}
							else
							{
								textToRemove = messageText.substring(previousCharacterPosition);
							}
							messageText = messageText.replace(textToRemove, "");

						}
					}
				}
		}
		catch (Exception ex)
		{

		}
		result = messageText;

		return result;

	}
}
