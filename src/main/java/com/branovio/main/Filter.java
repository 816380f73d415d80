/*
 * Rewrites a chat message into tidier roleplay text: it lowercases the message, expands a fixed
 * list of chat shorthand and missing apostrophes, capitalises weekdays and the lone word i, then
 * capitalises the first letter and adds a full stop. filterWord and filterShortWord each replace
 * one word only where it stands alone. The rules run in list order, so an expansion can feed a
 * later rule: "idk" becomes "i don't know", whose i is then capitalised.
 */
package com.branovio.main;

public class Filter
{
	public String filterMessage(String message, FileHandler fh)
	{
		String msg = message;
		msg = msg.toLowerCase();
		
		// *** CONTRACTIONS
		
		msg = filterShortWord(msg, "dont", "don't");
		msg = filterShortWord(msg, "cant", "can't");
		msg = filterWord(msg, "wont", "won't");
		msg = filterWord(msg, "arent", "aren't");
		msg = filterWord(msg, "whats", "what's");
		msg = filterWord(msg, "thats", "that's");
		msg = filterWord(msg, "couldnt", "couldn't");
		msg = filterWord(msg, "wouldnt", "wouldn't");
		msg = filterWord(msg, "shouldnt", "shouldn't");
		msg = filterWord(msg, "havent", "haven't");
		msg = filterWord(msg, "havnt", "haven't");
		msg = filterWord(msg, "doesnt", "doesn't");
		msg = filterWord(msg, "isnt", "isn't");
		msg = filterWord(msg, "lets", "let's");
		
		msg = filterWord(msg, "speek", "speak");
		msg = filterWord(msg, "thx", "thanks");
		msg = filterWord(msg, "thnx", "thanks");
		msg = filterWord(msg, "np", "no problem");
		msg = filterWord(msg, "plz", "please");
		msg = filterWord(msg, "lol", "haha");
		msg = filterWord(msg, "xd", "haha");
		msg = filterWord(msg, "u", "you");
		msg = filterWord(msg, "m8", "mate");
		msg = filterWord(msg, "w8", "wait");
		msg = filterWord(msg, "wat", "what");
		msg = filterWord(msg, "wut", "what");
		msg = filterWord(msg, "yeh", "yeah");
		msg = filterWord(msg, "hf", "have fun");
		msg = filterWord(msg, "gg", "good game");
		msg = filterWord(msg, "gl", "good luck");
		msg = filterWord(msg, "ikr", "i know right");
		msg = filterWord(msg, "idk", "i don't know");
		msg = filterWord(msg, "brb", "be right back");
		msg = filterWord(msg, "tbf", "to be fair");
		msg = filterWord(msg, "tbh", "to be honest");
		msg = filterWord(msg, "btw", "by the way");
		msg = filterWord(msg, "ik", "i know");
		msg = filterWord(msg, "wtf", "what the fuck");
		msg = filterWord(msg, "hav", "have");
		msg = filterWord(msg, "soz", "sorry");
		msg = filterWord(msg, "dw", "don't worry");
		
		msg = filterShortWord(msg, "ty", "thank you");
		msg = filterShortWord(msg, "its", "it's");
		msg = filterShortWord(msg, "im", "I'm");
		msg = filterShortWord(msg, "y", "why");
		msg = filterShortWord(msg, "r", "are");
		msg = filterShortWord(msg, "k", "okay");
		msg = filterShortWord(msg, "ye", "yeah");
		
		msg = filterWord(msg, "monday", "Monday");
		msg = filterWord(msg, "tuesday", "Tuesday");
		msg = filterWord(msg, "wednesday", "Wednesday");
		msg = filterWord(msg, "thursday", "Thursday");
		msg = filterWord(msg, "friday", "Friday");
		msg = filterWord(msg, "saturday", "Saturday");
		msg = filterWord(msg, "sunday", "Sunday");

		// I/i
		msg = msg.replaceAll(" i ", " I ");
		if(msg.endsWith(" i"))
		{
			msg = msg.replaceAll(" i$", " I");
		}
		if(msg.startsWith("i "))
		{
			msg = msg.replaceAll("^i ", "I ");
		}
		
		// An empty message makes substring(0, 1) throw, so callers must pass at least one
		// character.
		msg = msg.substring(0, 1).toUpperCase() + msg.substring(1);
		// The stop is appended whatever the last character is.
		msg = msg + ".";

		return msg;
	}
	
	/**
	 * Replaces r only as a whole word: between spaces, as the entire message, or at its start or
	 * end. This keeps "u" inside "you" and "menu" untouched. Since r goes through replaceAll, it is
	 * treated as a regex.
	 */
	String filterWord(String msg, String r, String nr)
	{
		msg = msg.replaceAll(" " + r + " ", " " + nr + " ");
		if(msg.equals(r))
		{
			msg = msg.replaceAll(r, nr);
		}
		// This first check handles r after a space. The second, with \b, catches r after
		// punctuation, so "ok,u" becomes "ok,you", while "menu" is left alone because no word
		// boundary falls before its final u.
		if(msg.endsWith(r))
		{
			msg = msg.replaceAll(" " + r + "$", " " + nr);
		}
		if(msg.endsWith(r))
		{
			msg = msg.replaceAll("\\b" + r + "$", nr);
		}
		if(msg.startsWith(r + " "))
		{
			msg = msg.replaceAll("^" + r + " ", nr + " ");
		}
		return msg;
	}

	String filterShortWord(String msg, String r, String nr)
	{
		msg = msg.replaceAll(" " + r + " ", " " + nr + " ");
		
		if(msg.equals(r))
		{
			msg = msg.replaceAll(r, nr);
		}
		if(msg.endsWith(" " + r))
		{
			msg = msg.replaceAll(" " + r + "$", " " + nr);
		}
		
		// r is the tail of a longer word when a letter stands before it
		if(!msg.matches(".*[a-z]" + r))
		{
			if(msg.endsWith(r))
			{
				msg = msg.replaceAll(r + "$", nr);
			}
		}
		
		// r is the head of a longer word when a letter stands after it
		if(!msg.matches(r + "[a-z].*"))
		{
			if(msg.startsWith(r))
			{
				// The guard above only rejects a letter after r; the replacement itself still
				// needs a space after r, so a lone r at the start without one is left unchanged.
				msg = msg.replaceAll("^" + r + " ", nr + " ");
			}
		}
		
		return msg;
	}
}
