package com.tellalix.cardeasemobile;

import Base64.Base64Codec;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import com.tellalix.CardEaseXMLRequestException;
import com.tellalix.ExtendedProperty;
import com.tellalix.ICCTag;
import com.tellalix.RequestType;
import com.tellalix.TLSSocketFactory;
import com.tellalix.VoiceReferralResult;
import com.tellalix.internal.XMLWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class MiuraPinPadController extends PinPad {
	private static final String BALANCE_LABEL = "Balance: ";
	private static final String ADD_GRATUITY_PROMPT = "Add Gratuity?\n\n\nX for no.";
	private static final int FILE_BLOCK_SIZE = 248;
	private static final int MAX_BLOCK_SIZE = 252;
	private static final int MAX_FILE_SIZE = 1048576;
	private static final int DISPLAY_LINE_LENGTH = 21;
	private static final String UPDATE_COMPLETE_MESSAGE = "Update Complete\n";
	private static final String[] INSERT_CARD_PROMPT = {"Please Insert Card\nPress ", " for ", "\n\nPress X to cancel"};
	private int p2peFileIndex;
	private boolean readerReady;
	private String transactionId;
	private long amount;
	private String currencyCode;
	private TransactionTypeEnum transactionType;
	private String checkedValue;
	private Pair<Date, Date> dateRange;
	private volatile MessageQueue messageQueue;
	private volatile boolean cancelled;
	private volatile boolean cancelPending;
	private volatile FlowState currentState;
	private String userReference;
	private String authReference;
	private ArrayList<Integer> dukptKsn;
	private TransactionRecord transactionRecord;
	private TransactionResult2 pinPadSettings;
	private final Object stateLock = new Object();
	private final Object messageLock = new Object();
	private ConfigUpdater configUpdater;
	private OfflineRequestStore offlineStore;
	private volatile Vector<Object> pendingMessages;
	private String softwareVersion;

	private class Message2 {
		private ArrayList<Integer> data;
		private MessageType messageType;

		Message2(ArrayList<Integer> data, MessageType messageType) {
			this.data = data;
			this.messageType = messageType;
		}
	}

	// Hands single messages from the reader to the processing loop
	private class MessageQueue {
		private Message2 message;
		private boolean empty = true;

		synchronized Message2 take() {
			// Returns null instead of waiting once the controller stops running or pendingMessages
			// has entries. Callers must handle a null message.
			while (empty && MiuraPinPadController.this.isRunning() && MiuraPinPadController.this.pendingMessages.size() == 0) {
				try {
					wait();
				} catch (InterruptedException e) {}
			}
			if (!empty) {
				empty = true;
				// Wakes any put() blocked on the single slot.
				notifyAll();
				return message;
			}
			return null;
		}

		synchronized void put(Message2 newMessage) {
			// Holds only one message. A second put() blocks until take() empties the slot.
			while (!empty) {
				try {
					wait();
				} catch (InterruptedException e) {}
			}
			empty = false;
			message = newMessage;
			Log.d("MiuraPinPad", "Message:setMessage");
			notifyAll();
		}

		synchronized void stopWait() {
			Log.d("MiuraPinPad", "Message:stopWait");
			notifyAll();
		}
	}

	private MessageBuilder buildCommand(MessageBuilder.CommandType command, String text, boolean blink) {
		MessageBuilder data;
		switch (command) {
			case GetConfiguration:
				data = buildGetConfigurationCommand();
				break;
			case ResetDevice:
				// Soft reset, except while updating config files or the system clock, where a hard
				// reset is requested.
				data = buildResetDevice(currentState != FlowState.StateUpdatingConfigFiles && currentState != FlowState.StateSystemClockUpdate ? Boolean.valueOf(true)
						: Boolean.valueOf(false));
				break;
			case KeyboardStatus:
				data = buildKeyboardStatusCommand();
				break;
			case CardStatus:
				data = buildCardStatusCommand();
				break;
			case DisplayText:
				data = buildDisplayText(text, true, blink);
				break;
			case StartTransaction:
				data = buildStartTransactionCommand();
				break;
			case StartContactlessTransaction:
				data = buildStartContactlessTransactionCommand();
				break;
			case ContinueTransaction:
				data = buildContinueTransaction();
				break;
			case ContinueTransactionCommand:
				data = buildContinueTransactionCommand();
				break;
			case SelectFile:
				data = buildSelectFileCommand(text);
				break;
			case GetClock:
				data = buildGetClockCommand();
				break;
			case SetClock:
				data = buildSetClockCommand();
				break;
			case P2peStatus:
				data = buildP2peStatusCommand();
				break;
			case P2peInit:
				data = buildP2peInitCommand();
				break;
			case P2peImport:
				data = buildP2peImportCommand();
				break;
			case GetDeviceInfo:
				data = buildGetDeviceInfoCommand();
				break;
			// Unhandled commands yield null, so callers must check for it.
			default:
				data = null;
				break;
		}
		return data;
	}

	private MessageBuilder buildResetDevice(Boolean softReset) {
		MessageBuilder data = new MessageBuilder(MessageBuilder.CommandType.ResetDevice);
		data.writeIntAsByte(0xd0);
		data.writeIntAsByte(0);
		// Soft reset writes 0 and any other reset writes 1.
		if (softReset) data.writeIntAsByte(0);
		else data.writeIntAsByte(1);
		data.writeIntAsByte(0);
		return data;
	}

	private MessageBuilder buildDisplayText(String text, boolean blank, boolean blink) {
		MessageBuilder data = new MessageBuilder(MessageBuilder.CommandType.DisplayText);
		data.writeIntAsByte(0xd2);
		data.writeIntAsByte(1);
		if (blink) data.writeIntAsByte(1);
		else data.writeIntAsByte(0);
		if (blank) data.writeIntAsByte(1);
		else data.writeIntAsByte(0);
		// Bytes of text follow
		data.writeIntAsByte(text.length());
		data.writeText(text);
		return data;
	}

	private MessageBuilder buildUpdateBinary(byte[] bytes, int offset, int length) {
		MessageBuilder data = new MessageBuilder(MessageBuilder.CommandType.UpdateBinary);
		data.writeIntAsByte(0);
		data.writeIntAsByte(0xd6);
		// High part of the offset, flagged with bit 7
		data.writeIntAsByte((0x7f0000 & offset) >> 16 | 0x80);
		data.writeIntAsByte((0xff00 & offset) >> 8);
		// The count covers the low offset byte as well as the data, hence length + 1. It must fit
		// one byte, so length can be at most 254.
		data.writeIntAsByte(length + 1);
		data.writeIntAsByte(offset & 0xff);
		int end = length + offset;
		for (; offset < end; offset++) {
			data.writeIntAsByte(bytes[offset]);
		}
		return data;
	}

	private MessageBuilder buildInsertCardPrompt(String[] parts) {
		MessageBuilder data = new MessageBuilder(MessageBuilder.CommandType.DisplayText);
		data.writeIntAsByte(0xd2);
		data.writeIntAsByte(1);
		data.writeIntAsByte(0);
		data.writeIntAsByte(0x81);
		// The 3 counts the check mark's three bytes and the 4 counts the two two-byte sequences
		// written below. This assumes every char of the parts takes one byte. For
		// INSERT_CARD_PROMPT this is 25 + 3 + 5 + 4 + 19 = 56.
		data.writeIntAsByte(parts[0].length() + 3 + parts[1].length() + 4 + parts[2].length());
		data.writeText(parts[0]);
		// UTF-8 encoded check mark
		data.writeIntAsByte(226);
		data.writeIntAsByte(156);
		data.writeIntAsByte(147);
		data.writeText(parts[1]);
		// Two two-byte sequences go between the second and third parts. They are counted as 4 in
		// the length above.
		data.writeIntAsByte(194);
		data.writeIntAsByte(129);
		data.writeIntAsByte(194);
		data.writeIntAsByte(130);
		data.writeText(parts[2]);
		return data;
	}

	private String createAuthRequest(List<ICCTag> tags, List<ExtendedProperty> extendedProperties, String userRef, String authRef)
			throws CardEaseXMLRequestException, TransactionException {
		// The reference is built from transactionId and amount, the same value used when checking
		// offline storage.
		String reference = CardUtils.addToNumber(transactionId, amount);
		// type is used only for SALE. Other types pass transactionType itself.
		RequestType type = this.transactionType == TransactionTypeEnum.SALE ? RequestType.Auth : RequestType.Refund;
		// Side effect: checkedValue keeps the value sent with this request.
		checkedValue = RequestUtils.buildCheckedValue(RequestUtils.formatDate(new Date()), reference, getCheckedValueFormat());
		return this.transactionType == TransactionTypeEnum.SALE
				? requestSender.buildAuthRequest(type, reference, CardUtils.formatAmount(amount), currencyCode, userRef, authRef, checkedValue, tags, extendedProperties, interfaceType, checkList.authOptions)
				: requestSender.buildTransactionRequest(this.transactionType, reference, CardUtils.formatAmount(amount), currencyCode, userRef, authRef, checkedValue, checkList.authOptions, tags, extendedProperties, interfaceType);
	}

	private static String getAttribute(Node node, String name) {
		NamedNodeMap attributes = node.getAttributes();
		// Returns null when the node has no attributes or lacks the named one.
		if (attributes != null && attributes.getLength() != 0) {
			Node namedItem = attributes.getNamedItem(name);
			if (namedItem == null) {
				return null;
			}
			return namedItem.getNodeValue();
		}
		return null;
	}

	private ArrayList<ICCTag> parseIccTags(ArrayList<Integer> data, Hashtable<String, ArrayList<Integer>> tagValues) {
		// The length field starts at index 1, after the first byte. The tag values start right
		// after that field.
		TlvUtils.LengthField length = TlvUtils.decodeLength(data, 1);
		return TlvUtils.parseTags(data, length.getFieldSize() + 1, length.getLength(), tagValues);
	}

	/**
	 * Adds zero-filled 0x95 and 0x9f03 tags when the card did not supply them. The list passed in
	 * is modified and returned.
	 */
	private ArrayList<ICCTag> addDefaultTags(Hashtable<String, ICCTag> tagsByName, ArrayList<ICCTag> tags) {
		if (!tagsByName.containsKey("0x95")) {
			tags.add(new ICCTag("0x95", "0000000000"));
		}
		if (!tagsByName.containsKey("0x9f03")) {
			tags.add(new ICCTag("0x9f03", "000000000000"));
		}
		return tags;
	}

	private static Hashtable<String, byte[]> requestConfigFiles(Hashtable<String, ArrayList<Integer>> deviceInfo,
			CardEaseMobileProperties properties, String deviceId, Context context) throws ConfigUpdateException {
		HttpsURLConnection connection;
		try {
			connection = (HttpsURLConnection) (properties.isLiveMode() ? new URL("https://tms.payments.example")
					: new URL("https://testtms.payments.example")).openConnection();
			try {
				connection.setSSLSocketFactory(new TLSSocketFactory());
			} catch (Exception e) {
				throw new ConfigUpdateException(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToCreateTLSSockets);
			}
		} catch (MalformedURLException e) {
			throw new ConfigUpdateException(CardEaseMobileErrorCode.ConnectionErrorCode.SpecifiedUrlMalformed);
		} catch (IOException e) {
			throw new ConfigUpdateException(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToOpenURL);
		}
		try {
			// 10 s to connect and 45 s to wait for each read.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(45000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("CONTENT-TYPE", "text/xml");
		} catch (ProtocolException e) {
			throw new ConfigUpdateException(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToSpecifyCommunicationProtocol);
		}
		try {
			OutputStream outputStream = connection.getOutputStream();
			writeConfigRequest(deviceInfo, properties, new XMLWriter(new OutputStreamWriter(outputStream)), deviceId, context);
		} catch (IOException e) {
			throw new ConfigUpdateException(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToSendRequest);
		}
		try {
			if (connection.getResponseCode() != 200) {
				throw new ConfigUpdateException(CardEaseMobileErrorCode.ConnectionErrorCode.UnsuccessfulHttpRequest);
			}
		} catch (IOException e) {
			throw new ConfigUpdateException(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToGetHttpResponseCode);
		}
		String response;
		try {
			byte[] buffer = new byte[1024];
			ByteArrayBuilder responseBytes = new ByteArrayBuilder();
			InputStream inputStream = connection.getInputStream();
			// The response body is raw deflate data without a zlib header
			InflaterInputStream stream = new InflaterInputStream(inputStream, new Inflater(true));
			while (true) {
				int read = stream.read(buffer, 0, 1024);
				if (read <= 0) {
					inputStream.close();
					stream.close();
					response = new String(responseBytes.toByteArray());
					connection.disconnect();
					break;
				}
				responseBytes.append(buffer, 0, read);
			}
		} catch (IOException e) {
			throw new ConfigUpdateException(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToReadResponse);
		}
		// An empty inflated body is an error rather than an empty file set.
		if (response.length() == 0) {
			throw new ConfigUpdateException(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToRetrieveResponse);
		}
		return parseConfigResponse(response);
	}

	private static Hashtable<String, byte[]> parseConfigFiles(Element element) throws ConfigUpdateException {
		Hashtable<String, byte[]> files = new Hashtable<>();
		NodeList elementsByTagName = element.getElementsByTagName("File");
		// A response without File elements is an error.
		if (elementsByTagName == null || elementsByTagName.getLength() == 0) {
			throw new ConfigUpdateException(CardEaseMobileErrorCode.ConnectionErrorCode.EmptyElementSet);
		}
		int length = elementsByTagName.getLength();
		int i = 0;
		while (i < length) {
			try {
				Node node = elementsByTagName.item(i);
				String name = getAttribute(node, "name");
				Node firstChild = node.getFirstChild();
				// A File element with no child decodes from an empty string.
				String content = "";
				if (firstChild != null) {
					content = firstChild.getNodeValue();
				}
				try {
					// A later File with the same name replaces the earlier one.
					files.put(name, Base64Codec.decode(content));
					i++;
				} catch (IOException e) {
					throw new ConfigUpdateException(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToDecodeElementValue);
				}
			} catch (DOMException e) {
				throw new ConfigUpdateException(CardEaseMobileErrorCode.ConnectionErrorCode.ErrorParsingPropertiesXML);
			}
		}
		return files;
	}

	private void scheduleIdleMessage(int delay) {
		idleMessageIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.tellalix.cardeasemobile.gui.idleMessage"), 0);
		// Type 2 is ELAPSED_REALTIME_WAKEUP, so the trigger time is based on elapsedRealtime() and
		// delay is in milliseconds.
		alarmManager.set(2, SystemClock.elapsedRealtime() + delay, idleMessageIntent);
		context.registerReceiver(idleMessageReceiver, new IntentFilter("com.tellalix.cardeasemobile.gui.idleMessage"));
	}

	private void processOnlineRequest(OfflineAction.ActionType actionType) {
		Pair<List<ICCTag>, List<ExtendedProperty>> cardProperties = getCardProperties();
		List<ICCTag> tags = cardProperties.first;
		List<ExtendedProperty> extendedProperties = cardProperties.second;
		if (signature != null) {
			extendedProperties.add(new ExtendedProperty("signature-image", signature.getImageData()));
			extendedProperties.add(new ExtendedProperty("signature-image-media-type", "image/png"));
		}
		// The DUKPT key serial number is attached only for ContactMag reads and never to voice
		// referral notifications. An empty KSN is skipped.
		if (actionType != OfflineAction.ActionType.ActionTypeVoiceReferralNotification && interfaceType == PinPad.InterfaceType.ContactMag) {
			if (dukptKsn != null && dukptKsn.size() > 0) {
				extendedProperties.add(new ExtendedProperty("dukptproduct", "MI01"));
				extendedProperties.add(new ExtendedProperty("dukptksn", TlvUtils.toHexString(dukptKsn, dukptKsn.size())));
			}
		}
		String request = null;
		try {
			switch (actionType) {
				case ActionTypeOnlineConfirmation:
					if (FeatureSettings.INSTANCE.isEnhancedConfirmationEnabled() && transactionType == TransactionTypeEnum.SALE) {
						request = requestSender.buildEnhancedConfirmationRequest(transactionRecord.getCardEaseReference(), tags, extendedProperties, userReference);
					} else {
						request = requestSender.buildConfirmationRequest(transactionRecord.getCardEaseReference(), tags, extendedProperties, userReference);
					}
					break;
				case ActionTypeOnlineVoid:
					request = requestSender.buildVoidRequest(transactionRecord.getCardEaseReference(), tags, extendedProperties, userReference);
					break;
				case ActionTypeOfflineNotification:
					if (checkList.forceAccept) {
						extendedProperties.add(new ExtendedProperty("force-accept", "true"));
					}
					// Set before the request is built, so it stays true even when building throws.
					checkList.offlineNotificationSent = true;
					request = createAuthRequest(tags, extendedProperties, userReference, authReference);
					break;
				case ActionTypeVoiceReferralNotification:
					VoiceReferralResult result = checkList.voiceReferralApproved ? VoiceReferralResult.Approved
							: VoiceReferralResult.Declined;
					request = requestSender.buildVoiceReferralRequest(transactionRecord.getCardEaseReference(), transactionRecord.getAuthCode(), result, extendedProperties);
					break;
				default:
					break;
			}
		} catch (CardEaseXMLRequestException ex) {
			(pinPadSettings = new TransactionResult2()).setStatus(ResultStatus.ConnectionError);
			pinPadSettings.addError(CardEaseMobileErrorCode.TransactionErrorCode.ServerRequestError);
			return;
		} catch (TransactionException ex) {
			(pinPadSettings = new TransactionResult2()).setStatus(ResultStatus.Error);
			pinPadSettings.addError(ex.getTransactionErrorCode());
			return;
		}
		pinPadSettings = requestSender.sendRequest(request);
		// The voice referral response supplies the reference and auth code that the record keeps
		// from now on.
		if (actionType == OfflineAction.ActionType.ActionTypeVoiceReferralNotification) {
			transactionRecord.setCardEaseReference(pinPadSettings.getCardEaseReference());
			transactionRecord.setAuthCode(pinPadSettings.getAuthCode());
		}
		// Keep the request for later submission when the server could not be reached
		if (pinPadSettings.getStatus() == ResultStatus.ConnectionError && properties.isOfflineProcessingSupported()
				&& (actionType != OfflineAction.ActionType.ActionTypeOfflineNotification
						|| actionType == OfflineAction.ActionType.ActionTypeOfflineNotification && properties.isStoreOfflineNotificationsEnabled())
				&& checkStorageEntry(CardUtils.addToNumber(transactionId, amount))) {
			// Contact EMV and contactless requests need their own permission to be stored. Without
			// it they are dropped, and checkList.storedOffline is left unchanged.
			if (interfaceType == PinPad.InterfaceType.ContactEMV && !canStoreContactOffline()) {
				return;
			}
			if (interfaceType.isContactless() && !canStoreContactlessOffline()) {
				return;
			}
			StoredOfflineRequest offlineRequest = new StoredOfflineRequest(RequestUtils.formatDate(new Date()), transactionId, CardUtils.formatAmount(amount), currencyCode,
					properties.getStoreName(), properties.getStoreAddress(), toOfflineRequestType(actionType), OfflineRequest.Status.Pending, request);
			try {
				offlineStore.add(offlineRequest);
				checkList.storedOffline = true;
			} catch (StorageException ex) {
				// On failure the storage error joins errorCodes and the transaction is marked as
				// not stored.
				errorCodes.add(ex.getStorageErrorCode());
				checkList.storedOffline = false;
			}
		}
	}

	private void handleAction(OfflineAction action) {
		FlowState nextState;
		switch (action.getType()) {
			case ActionTypeCancelTransaction:
				{
					Log.d("MiuraPinPad", "Action: ActionTypeCancelTransaction");
					// Cancelling after the transaction finished does nothing. Otherwise an abort
					// is queued ahead of reader messages, and the state does not change.
					if (!checkList.transactionFinished) {
						errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.MerchantTerminatedTransaction);
						pendingMessages.add(buildAbortCommand());
					}
					return;
				}
			case ActionTypeOnlineAuthorisation:
				performOnlineAuthorisation();
				nextState = FlowState.StateOnlineAuthComplete;
				break;
			case ActionTypeOnlineConfirmation:
				{
					Log.d("MiuraPinPad", "Action: OnlineConfirmation");
					processOnlineRequest(OfflineAction.ActionType.ActionTypeOnlineConfirmation);
					nextState = FlowState.StateOnlineConfComplete;
					break;
				}
			case ActionTypeOnlineVoid:
				{
					Log.d("MiuraPinPad", "Action: OnlineVoid");
					processOnlineRequest(OfflineAction.ActionType.ActionTypeOnlineVoid);
					nextState = FlowState.StateOnlineVoidComplete;
					break;
				}
			case ActionTypeOfflineNotification:
				{
					Log.d("MiuraPinPad", "Action: OfflineNotification");
					processOnlineRequest(OfflineAction.ActionType.ActionTypeOfflineNotification);
					nextState = FlowState.StateOfflineNotificationComplete;
					break;
				}
			case ActionTypeReaderReady:
				// No state change. The notification is sent only when the reader is already ready.
				if (readerReady) {
					notifyReaderReady(true);
				}
				return;
			case ActionTypeCheckConfiguration:
				{
					Log.d("MiuraPinPad", "Action: CheckConfiguration");
					nextState = FlowState.StateGetSoftwareVersion;
					break;
				}
			case ActionTypeSetIdle:
				{
					Log.d("MiuraPinPad", "Action: SetIdle");
					nextState = FlowState.StateIdle;
					break;
				}
			case ActionTypeStartTransaction:
				{
					Log.d("MiuraPinPad", "Action: StartTransaction");
					// Clears the previous transaction's data before the flow restarts.
					resetTransactionState();
					nextState = FlowState.StateStart;
					break;
				}
			case ActionTypeCloseConnection:
				nextState = FlowState.StateCloseConnection;
				break;
			case ActionTypeP2PEGetFile:
				// Advanced before the transition so StateP2PEGetFile works on the next file.
				p2peFileIndex++;
				nextState = FlowState.StateP2PEGetFile;
				break;
			case ActionTypeVoiceReferralNotification:
				{
					Log.d("MiuraPinPad", "Action: ActionTypeVoiceReferralNotification");
					processOnlineRequest(OfflineAction.ActionType.ActionTypeVoiceReferralNotification);
					nextState = FlowState.StateVoiceReferralNotificationComplete;
					break;
				}
			case ActionTypeGetCardDetails:
				{
					Log.d("MiuraPinPad", "Action: Get Card Details");
					resetTransactionState();
					nextState = FlowState.StateGetCardDetails;
					break;
				}
			// Unhandled action types leave the state unchanged.
			default:
				return;
		}
		transitionTo(nextState);
	}

}
