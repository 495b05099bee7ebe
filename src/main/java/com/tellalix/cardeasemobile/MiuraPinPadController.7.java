package com.tellalix.cardeasemobile;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import com.tellalix.ICCTag;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.ConnectionErrorCode;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.PortCommsConnectionErrorCode;
import com.tellalix.cardeasemobile.MessageBuilder.CommandType;
import com.tellalix.cardeasemobile.OfflineAction.ActionType;
import com.tellalix.cardeasemobile.OfflineRequest.CEMOfflineRequestType;
import com.tellalix.cardeasemobile.TlvUtils.ParsedInt;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Drives a Miura pin pad through a transaction, queuing commands in pendingMessages and reacting
 * to responses according to currentState.
 */
class MiuraPinPadController extends PinPad {
    private static final String CHECKING_DEVICE_MESSAGE = "Checking Device\nInformation\n";
    private static final String CONFIRM_AMOUNT_PROMPT = "Please confirm amount\n%s%s\n\nPress X to cancel";
    private static final String MSG_PROCESSING = "Processing\ntransaction.\n\nPlease wait...";
    private static final String MSG_TERMINATED = "Transaction\nTerminated";
    private static final String[] CARD_INSERT_PROMPT_PARTS = {"Please Insert Card\nPress ", " for ", " with\nanother card\nPress X to cancel"};

	private String lastDisplayText;
	private long amount;
	private int exponent;
	private TransactionTypeEnum transactionType;
	private Location location;
	private TransactionResultEnum transactionResult;
	private String fallbackId;
	private Pair<Date, Date> dateRange;
	private volatile FlowState currentState;
	private Hashtable<String, ArrayList<Integer>> emvTagTable;
	private String cardDataString;
	private String accountNumber;
	private ArrayList<Integer> dukptIndices;
	private ArrayList<ICCTag> iccTags;
	private TransactionContext transaction;
	private PinPadSettings pinPadSettings;
	private TransactionStateEnum transactionState;
	private int commandIndex;
	/**
	 * Holds both MessageBuilder commands and raw byte[] chunks (see queueStreamBinary), so the
	 * consumer must handle both kinds.
	 */
	private volatile Vector<Object> pendingMessages;
    
	private class MessageQueue {
		private boolean empty = true;
		private Message2 message;

		/**
		 * Single-slot handoff. Returns null instead of blocking when the pad is not ready or
		 * commands are waiting in pendingMessages, so the caller can send those first. Interrupts
		 * are swallowed and the loop re-checks its conditions.
		 */
		synchronized Message2 take() {
			while (empty) {
				if (!isReady() || pendingMessages.size() != 0 ) {
					break;
				}
				try {
					wait(); 
				} catch (InterruptedException e) {
				}
			} 
			if (!empty) {
				empty = true;
				notifyAll(); 
				return message;
			}
			else
				return (null);
		}

		/**
		 * Blocks until the previous message has been taken, so an unread message is never
		 * overwritten.
		 */
		synchronized void put(Message2 m) {
			while (!empty) {
				try { 
					wait(); 
				} catch (InterruptedException e) {}
			}
			empty = false; 
			message = m;
			Log.d("MiuraPinPad","Message:setMessage");
			notifyAll(); 
		}
		
		/**
		 * Wakes any waiting take() so it re-checks isReady() and pendingMessages and may return
		 * null.
		 */
		synchronized void stopWait() {
			Log.d("MiuraPinPad","Message:stopWait");
			notifyAll();
		}	
	}

	private class Message2 {
		private ArrayList<Integer> data;
		private MessageType messageType;
		
		Message2(ArrayList<Integer> pData, MessageType pMessageType) {
			data = pData;
			messageType = pMessageType;
		}
    }

	/**
	 * Distinguishes replies to a sent command from messages the pad sends on its own.
	 */
	enum MessageType {
		MessageTypeEmpty,
	    MessageTypeResponse,
	    MessageTypeUnsolicited
	}
	
	private boolean checkExpiryDate() {
		String effectiveDate = null;
		String expiryDate = null;
		
		for (final ICCTag entry : iccTags) {
			if(entry.getID().equalsIgnoreCase("0x5f24")) {
				effectiveDate = entry.getValue();	
			}
			else if(entry.getID().equalsIgnoreCase("0x5f25")) {
				expiryDate = entry.getValue();
			}
			
			if((effectiveDate != null)&&(expiryDate != null)) {
				break;
			}				
		}
		
		// Without tag 0x5f24 the card fails. A missing 0x5f25 is passed on as null.
		if(effectiveDate == null) {
			errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.ExpiryDateMissing);
			return false;
		}
				
		try {
			CardEaseMobileUtils.validateExpiryDate(effectiveDate, expiryDate);
			return true;
		} catch (TransactionException e) {
			errorCodes.add(e.getTransactionErrorCode());
		}
		
		return false;
	}

	private boolean checkCardDetails() {
		String effectiveDate = null;
		String expiryDate = null;
		String serviceCode = null;
		
		for (final ICCTag entry : iccTags) {
			if(entry.getID().equalsIgnoreCase("0x5f24")) {
				effectiveDate = entry.getValue();	
			}			 
			else if(entry.getID().equalsIgnoreCase("0x5f25")) {
				expiryDate = entry.getValue();
			}
			else if(entry.getID().equalsIgnoreCase("0xdfae57")) {
				serviceCode = entry.getValue();
			}
			
			if((effectiveDate != null)&&(expiryDate != null)&&(serviceCode != null))
				break;
		}		
		
		// With none of the three tags present there is nothing to check, so the card passes.
		if((expiryDate == null)&&(effectiveDate ==null)&&(serviceCode == null))
			return true;
		
		if(effectiveDate != null) {
			try {
				CardEaseMobileUtils.validateExpiryDate(effectiveDate, expiryDate);
			} catch (TransactionException e) {
				errorCodes.add(e.getTransactionErrorCode());
				return false;
			}
		}
		
		if(serviceCode != null) {
			String cardExpiry = CardEaseMobileUtils.extractTrackExpiry(serviceCode);
			if(cardExpiry != null) {
				try {
					CardEaseMobileUtils.validateExpiryDate(cardExpiry, null);
				} catch (TransactionException e) {
					errorCodes.add(e.getTransactionErrorCode());
					return false;
				}
			} else {
				// A service code from which no expiry can be extracted counts as a missing expiry
				// date.
				errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.ExpiryDateMissing);
				return false;
			}				
		}
		return true;
	}

	/**
	 * transactionType, exponent, currentState and dateRange are not cleared here.
	 */
	private void resetTransactionState() {
		checkList = new TransactionCheckList();
		emvTagTable = null;
		cardDataString = null;
		this.accountNumber = null;
		this.dukptIndices = null;
		iccTags = null;
		transaction = null;
		pinPadSettings = null;
		interfaceType = InterfaceType.Unknown;
		active = false;
		transactionState = TransactionStateEnum.UnCommitted;
		amount = 0;
		commandIndex = 0;
		errorCodes.clear();
		signature = null;
		location = null;
		transactionResult = null;
		fallbackId = null;

		try {
			// A storage failure while clearing saved transaction data is ignored, so the reset
			// itself always completes.
			properties.setTransactionData((Transaction) null);
		} catch (StorageException e) {
			// ignored
		}
	}

	private CEMOfflineRequestType buildOfflineRequestType(ActionType actionType) {
		CEMOfflineRequestType rType;

		// Any type other than SALE maps to the refund variants. Any action other than notification
		// or confirmation maps to a void.
		if (transactionType == TransactionTypeEnum.SALE) {
			if (actionType == ActionType.ActionTypeOfflineNotification
					|| actionType == ActionType.ActionTypeVoiceReferralNotification) 
				rType = CEMOfflineRequestType.Sale;
			else if (actionType == ActionType.ActionTypeOnlineConfirmation)
				rType = CEMOfflineRequestType.SaleConf;
			else 
				rType = CEMOfflineRequestType.SaleVoid;
		} else {
			if (actionType == ActionType.ActionTypeOfflineNotification
					|| actionType == ActionType.ActionTypeVoiceReferralNotification) 
				rType = CEMOfflineRequestType.Refund;
			else if (actionType == ActionType.ActionTypeOnlineConfirmation)
				rType = CEMOfflineRequestType.RefundConf;
			else 
				rType = CEMOfflineRequestType.RefundVoid;
		}
		return rType;
	}

	/**
	 * Builds a stream binary command; the first value is written as three
	 * bytes under DF A3 01, the second as three bytes under DF A3 02.
	 */
	private MessageBuilder buildAmountCommand(int amount, int description) {
		MessageBuilder message = new MessageBuilder(CommandType.StreamBinary);
		message.writeIntAsByte(0);
		message.writeIntAsByte(0xd7);
		message.writeIntAsByte(0);
		message.writeIntAsByte(0);
		// 0x15 (21) is the length of what follows: E0, its length byte 0x13 (19), then three TLVs
		// of 7 + 7 + 5 bytes.
		message.writeIntAsByte(0x15);
		message.writeIntAsByte(0xe0);
		message.writeIntAsByte(0x13);
		message.writeIntAsByte(0xdf);
		message.writeIntAsByte(0xa3);
		message.writeIntAsByte(1);
		message.writeIntAsByte(3);
		// Only the low 24 bits of each value are sent, big-endian. For example, 0x012345 is sent
		// as 01 23 45.
		message.writeIntAsByte((amount & 0xff0000) >> 16);
		message.writeIntAsByte((amount & 0xff00) >> 8);
		message.writeIntAsByte(amount & 0xff);
		message.writeIntAsByte(0xdf);
		message.writeIntAsByte(0xa3);
		message.writeIntAsByte(2);
		message.writeIntAsByte(3);
		message.writeIntAsByte((description & 0xff0000) >> 16);
		message.writeIntAsByte((description & 0xff00) >> 8);
		message.writeIntAsByte(description & 0xff);
		message.writeIntAsByte(0xdf);
		message.writeIntAsByte(0xa3);
		message.writeIntAsByte(3);
		message.writeIntAsByte(1);
		message.writeIntAsByte(100);
		return (message);
	}

	private MessageBuilder buildCommand(CommandType commandType) {
		return buildCommand(commandType, null, false);
	}
	
	private MessageBuilder buildSelectFileCommand(String name) {
		MessageBuilder message = new MessageBuilder(CommandType.SelectFile);
		message.writeIntAsByte(0);
		message.writeIntAsByte(0xa4);
		// P1 is 1 only during a configuration update or P2PE import.
		if (currentState == FlowState.StateConfigUpdateRequired || currentState == FlowState.StateP2PEImport)
			message.writeIntAsByte(1);
		else
			message.writeIntAsByte(0);
		message.writeIntAsByte(0);
		// The name length goes in a single byte.
		message.writeIntAsByte(name.length());
		message.writeChars(name);
		return (message);
	}

		
	private void scheduleIdleTimeout(int millis) {
		idleCloseIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.tellalix.cardeasemobile.gui.idleClose"), 0);

		// The alarm is set on elapsed time since boot and wakes the device. The receiver is
		// registered on every call.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() 
				+ millis, idleCloseIntent);

		context.registerReceiver(closeConnectionReceiver, new IntentFilter(
				"com.tellalix.cardeasemobile.gui.idleClose"));

		statusReporter.reportStatus(PinPadStatus.Idle);
	}

	private void sendCardData(FlowState currentState) {
		String cardData = ""; 
		String expiry = ""; 
		if (currentState != FlowState.StateCardSwiped) {
			for (final ICCTag entry : iccTags) {
				if(entry.getID().equalsIgnoreCase("0xdfae5a")) {
					cardData = entry.getValue();	
					cardData = CardUtils.maskFromIndex(cardData, 6);
				}
				if(entry.getID().equalsIgnoreCase("0xdfae57")) {
					// Tags 0xdfae57 and 0xdfae6b both set accountNumber, so whichever comes later
					// in iccTags wins.
					accountNumber = entry.getValue();
				}
				if(entry.getID().equalsIgnoreCase("0xdfae6b")) {
					accountNumber = entry.getValue();
				}
				if(entry.getID().equalsIgnoreCase("0x5f24")) {
					expiry = entry.getValue();
				}
			}
		}

		// For a swipe the tag list above is not read, so accountNumber keeps whatever value it
		// already held.
		if(currentState	== FlowState.StateGetCardDetailsContactlessStart || currentState == FlowState.StateCardSwiped) {
			cardData = CardUtils.maskExtractedPan(accountNumber, 6);
			expiry = CardEaseMobileUtils.extractTrackExpiry(accountNumber);
		}

		notifyMessageWithErrors(cardData, CardUtils.maskAccountNumber(accountNumber), expiry, true, null); 
	}
	
	private void queueUpdateBinary(String fileName, byte[] data) {
		Log.d("MiuraPinPad", "UpdateBinary");
		pendingMessages.add(buildCommand(CommandType.SelectFile, fileName));
		int len = data.length;
		for (int i = 0; i < len;) {
			int chunk;
			// Chunks are at most 248 bytes. For example, 600 bytes are sent as 248, 248 and 104.
			// Empty data queues only the SelectFile command.
			if (i + 248 > len )
				chunk = len - i;
			else
				chunk = 248;
			MessageBuilder message = buildUpdateBinary(data,i, chunk);
			pendingMessages.add(message);	
			i = i + chunk;
		}
	}
	
	private void handleResponse(Hashtable<String, ArrayList<Integer>> tagTable) {
		int responseStatus;
		int errorStatus;
		// Tag "48" must hold at least two bytes: response status first, then error status.
		ArrayList<Integer> statusBytes = tagTable.get("48");
		responseStatus = statusBytes.get(0);
		errorStatus = statusBytes.get(1);

		switch (currentState) {

		case StateAmount: {
			if (responseStatus == 0) {
				if (errorStatus == 0) {
					checkList.amountConfirmed = false;
				} else if (errorStatus == 5) {
					handleContactMagStripe(tagTable);
				}
			} 
			break;
		}
		
		case StateGetCardDetailsContactStart:
		case StateGetCardDetailsContactlessStart:
		case StateCardSwiped: {
			if (responseStatus == 0) {
				if (errorStatus == 0) {
					if (checkList.amountConfirmed) {
						promptCardPresentation();
					}
				} else if (errorStatus == 5) {
					handleCardInterface(tagTable);
				}
			} else if (responseStatus == 1) {
				promptRemoveCard();
			} else if (responseStatus == 3) {
				selectInterfaceAndStart();
			}
			break;
		}
		default:
			break;
		}		
	}

	/**
	 * Wraps text to at most three lines of 21 characters, each ending in a newline, and drops
	 * anything after the third line. Words longer than 21 characters are split into 21-character
	 * pieces.
	 */
	private String formatDisplayText(String text) {
		StringBuilder displayText = new StringBuilder();
		StringBuilder line = new StringBuilder();
		String[] words = text.split(" ");
		int lineNo = 0;
		for (String word : words) {
			StringBuilder bldr = new StringBuilder(word);
			while (bldr.length() > 0 && lineNo < 3) {

				if (line.length() > 0) {
					if (line.length() + 1 + bldr.length() > 21) {

						if (line.length() < 21) {
							// Centres the line by left padding only. For example, a 5-character
							// line gets (21 - 5) / 2 = 8 leading spaces.
							int padding = (21 - line.length()) / 2;
							for (int s = 0; s < padding; s++)
								line.insert(0, " ");
						}

						displayText.append(line);
						displayText.append("\n");

						lineNo++;
						line = new StringBuilder();
					} else
						line.append(" ");
				}

				if (bldr.length() > 21) {
					line.append(bldr.substring(0, 21));
					bldr.delete(0, 21);
				} else {
					line.append(bldr);
					break;
				}

			}

			if (lineNo == 3)
				break;
		}

		if (lineNo < 3 && line.length() > 0) {
			if (line.length() < 21) {
				int padding = (21 - line.length()) / 2;
				for (int s = 0; s < padding; s++)
					line.insert(0, " ");
			}

			displayText.append(line);
			displayText.append("\n");
		}

		return displayText.toString();
	}
	
	private void queueReadChunks(int length) {
		MessageBuilder message;

		for (int i = 0; i < length;) {
			int chunk;
			// Reads are at most 252 bytes each. For example, a length of 600 gives offsets 0, 252
			// and 504 with sizes 252, 252 and 96. A length of zero queues nothing.
			if (i + 252 > length)
				chunk = length - i;
			else
				chunk = 252;

			message = buildReadBinaryCommand(i, chunk);
			pendingMessages.add(message);

			i = i + chunk;
		}
	}
	
	private void queueStreamBinary(String fileName, byte[] data) {
		Log.d("MiuraPinPad", "StreamBinary");
		pendingMessages.add(buildCommand(CommandType.SelectFile, fileName));
		int pos = 0;
		int maxLength = 1048576;
		
		while (pos < data.length) {
			int chunkSize;

			if (pos + maxLength > data.length) 
				chunkSize = data.length - pos;
		    else 
		    	chunkSize = maxLength;
			
		    byte[] chunk = new byte[chunkSize];
			
		    for(int i=0;i<chunkSize; i++) {
		    	chunk[i] = data[i+pos];
		    }	

		   	// The header carries the chunk's offset and size and is followed directly by the raw
		   	// bytes. For example, 2,500,000 bytes go as offsets 0, 1048576 and 2097152 with sizes
		   	// 1048576, 1048576 and 402848. All of these fit in the header's 24-bit fields.
		   	pendingMessages.add(buildAmountCommand(pos, chunkSize));
		   	pendingMessages.add(chunk);
	
			pos += chunk.length;
		}
	}

	private void handleCardInterface(Hashtable<String, ArrayList<Integer>> tagTable) {
		ArrayList<Integer> status = tagTable.get("dfae22");
		if(status != null && status.size() > 0) {
			String cardDetails = listToAsciiString(status);
			if(CardEaseMobileUtils.isServiceCodeValid(cardDetails)) {
				if(!switchToSwipe(tagTable)) {
					errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.MagstripeInterfaceNotEnabledEMVFallbackNotPossible);
				
					transitionTo(FlowState.StateTerminate);
				}
			} else if(properties.isContactEnabled()) {
				// Prompts for insertion while commandIndex is below 3. This method never changes
				// commandIndex. Beyond that it marks PIN as entered and falls back to swipe.
				if (commandIndex < 3) { 
					MessageBuilder message = buildCommand(CommandType.DisplayText, "Please Insert Card\n\nPress X to cancel");
					pendingMessages.add(message);
				} else {
					checkList.pinEntered = true;
					
					if(!switchToSwipe(tagTable)) {
						errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.MagstripeInterfaceNotEnabledEMVFallbackNotPossible);
					
						transitionTo(FlowState.StateTerminate);
					}
				}
			} else if(properties.isMagstripeEnabled()&&properties.isContactlessEnabled()) {
				if(!switchToSwipe(tagTable)) {
					errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.EMVInterfaceNotEnabled);
					
					transitionTo(FlowState.StateTerminate);
				}
			}
		}
	}
	
	private void onConnectionResult(boolean success) {
		if (success) {
			// Workers start before listeners are told of the connection. A configuration check is
			// then queued as the first action.
			startWorkers();
			notifyConnected(true, (PortCommsConnectionErrorCode) null);
			statusReporter.reportStatus(PinPadStatus.UpdatingPinPad);
			queueMessage((Object) new OfflineAction(ActionType.ActionTypeCheckConfiguration));
		} else {
			statusReporter.reportStatus(PinPadStatus.Idle);
			notifyConnected(false, PortCommsConnectionErrorCode.ConnectionFailed);
		}
	}
	
	private static Hashtable<String, byte[]> parseXmlResponse(String response) throws ConnectionException2 {
		Hashtable<String, byte[]> results = null;
		Element root;

		// getBytes() uses the platform default charset.
		ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes());
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try {
			// External entities are disabled so a response cannot pull in outside content. If the
			// parser lacks these features, parsing continues without them.
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		DocumentBuilder dBuilder = null;
		Document doc = null;

		try {
			dBuilder = dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new ConnectionException2(ConnectionErrorCode.UnableToParseResponseXml);
		}

		try {
			doc = dBuilder.parse(bais);
		} catch (SAXException e) {
			throw new ConnectionException2(ConnectionErrorCode.ErrorParsingResponseXml);
		} catch (IOException e) {
			throw new ConnectionException2(ConnectionErrorCode.UnableToReadResponseXml);
		}

		root = doc.getDocumentElement();
		if (root == null) {
			throw new ConnectionException2(ConnectionErrorCode.ReponseXmlNotFound);
		}
		results = parseFileElements(root);
		return (results);
	}
	
	private boolean switchToSwipe(Hashtable<String, ArrayList<Integer>> tagTable) {
		if(properties.isMagstripeEnabled()) {
			// Keeps the tag table for the swipe state. Returns false only when magstripe is
			// disabled, and the caller records the error.
			emvTagTable = tagTable;
			
			transitionTo(FlowState.StateCardSwiped);
			
			return true;
		}			
		
		return false;
	}

	private void parseAmount(ArrayList<Integer> response) {
		ParsedInt intResult = TlvUtils.readLength(response, 1);
		ArrayList<Integer> statusList;

		Hashtable<String, ArrayList<Integer>> tagTable = TlvUtils.parseTagMap(
				response, 1 + intResult.getLength(), intResult.getIntValue());
		statusList = tagTable.get("dfa208");
		byte[] str = new byte[statusList.size()];
		for (int j = 0; j < statusList.size(); j++) {
			str[j] = statusList.get(j).byteValue();
		}
		double amnt = Double.parseDouble(new String(str));
		// The amount arrives as ASCII decimal and is scaled to minor units. For example, "12.34"
		// with exponent 2 becomes 1234. Rounding absorbs binary error such as 1233.9999.
		amount = Math.round(amnt * Math.pow(10, exponent));
	}

	private void handleContactMagStripe(Hashtable<String, ArrayList<Integer>> tagTable) {
		ArrayList<Integer> track2 = tagTable.get("dfae22");
		if(track2 != null && track2.size() > 0) {
			FlowState nextState;
			
			checkList.pinEntered = true;
			emvTagTable = tagTable;
			// iccTags is cleared so loadEmvTags works from this tag table. The next state depends
			// on whether an application was already selected.
			iccTags = null;
			interfaceType = InterfaceType.ContactMag;
			
			if(loadEmvTags()) {
				if(!checkList.appSelected) {
					nextState = FlowState.StateCreditOrDebitSelection;
				} else {
					nextState = FlowState.StateOnlineAuthorisation;
				}
			} else {
				errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.CardDetailsUnavailable);
				
				nextState = FlowState.StateTerminate;
			}
			
			transitionTo(nextState);
		}
	}
	
	private boolean checkStorageEntry(String trackDetails) {
		boolean first;
		
		try {
			first = CardDateUtils.isWithinTransactionLimits(trackDetails);
		} catch (StorageException e) {
			errorCodes.add(e.getStorageErrorCode());
			
			return false;
		}
		
		return first;
	}
	
	private String extractStringValue(ArrayList<Integer> response) {
		ParsedInt intResult = TlvUtils.readLength(response, 1);

		Hashtable<String, ArrayList<Integer>> tagTable = TlvUtils.parseTagMap(
				response, 1 + intResult.getLength(), intResult.getIntValue());
		
		ArrayList<Integer> cardDetails = tagTable.get("dfa208");
		
		byte[] detailsBytes = new byte[cardDetails.size()];
		
		for (int i = 0; i < cardDetails.size(); i++) {
			detailsBytes[i] = cardDetails.get(i).byteValue();
		}
		
		return new String(detailsBytes);
	}
	
	private boolean isVersionInRange(String currentVersion) {
		String[] oldVersion = lastDisplayText.split("-");
		String[] newVersion = currentVersion.split("-");

		if(oldVersion.length!=2||newVersion.length!=2)
			return false;

		try {
			int oldAppNumber = Integer.parseInt(oldVersion[0]);
			// Non-digits are stripped only from the old version's second part. A non-numeric
			// character in the new version therefore gives false.
			int oldVersionNumber = Integer.parseInt(oldVersion[1].replaceAll("[^0-9]", ""));

			int newAppNumber = Integer.parseInt(newVersion[0]);
			int newVersionNumber = Integer.parseInt(newVersion[1]);

			// True only when both parts of the old version are at least those of the new one. For
			// example, "12-34x" against "12-30" is true.
			if(oldAppNumber>=newAppNumber&&oldVersionNumber>=newVersionNumber)
				return true;
			else
				return false;
		} catch (NumberFormatException e) {
			return false;
		}	
	}
	
	private void updateSystemClock(ArrayList<Integer> response) {
		ParsedInt intResult = TlvUtils.readLength(response, 1);

		Hashtable<String, ArrayList<Integer>> tagTable = TlvUtils.parseTagMap(
				response, 1 + intResult.getLength(), intResult.getIntValue());

		ArrayList<Integer> dateList = tagTable.get("9a");
		ArrayList<Integer> timeList = tagTable.get("9f21");

		String date = TlvUtils.toHexString(dateList, dateList.size());
		String time = TlvUtils.toHexString(timeList, timeList.size());

		// Tag 9a is read as YYMMDD and 9f21 as HHMMSS in hex digits, and the year is prefixed with
		// "20" to form "yyyy-MM-dd HH:mm:ss".
		StringBuffer sbuf = new StringBuffer(21);
		sbuf.append("20");
		sbuf.append(date.substring(0, 2)); sbuf.append("-");
		sbuf.append(date.substring(2, 4)); sbuf.append("-");
		sbuf.append(date.substring(4, 6)); sbuf.append(" ");
		sbuf.append(time.substring(0, 2)); sbuf.append(":");
		sbuf.append(time.substring(2, 4)); sbuf.append(":");
		sbuf.append(time.substring(4, 6));

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

		Date newDate = null;
		try {
			newDate = (Date) format.parse(sbuf.toString());
			Log.d("MiuraPinPad","PED TIME: " + sbuf.toString() + " Parsed: " + format.format(newDate));
			Log.d("MiuraPinPad","MOBILE TIME: " + format.format(new Date()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Pairs the pad's time with the phone's current time. If parsing failed, the first element
		// is null.
		dateRange = new Pair<Date, Date>(newDate, new Date());

		transitionTo(FlowState.StateSystemClockUpdate);
	}

}
