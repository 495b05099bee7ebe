/*
 * Builds payment requests for the Client library and either sends them at once or returns them as
 * serialised strings for later sending. The send methods fill a Request and hand it to
 * sendRequest, which posts it to the configured server and turns the result code into a
 * ReaderMarker status. The build methods set only the fields for their request type, and
 * buildRequestString adds the identity fields and serialises the request. Those strings go back
 * through sendRequestToDefaultServer, sendRequestOfType or sendStoredRequest. Library exceptions
 * and server errors become TransactionErrorCode entries on the returned result instead of being
 * thrown, and each call uses a new Client, so the properties are the only state shared between
 * calls.
 */
package com.tellalix.cardeasemobile;

import com.tellalix.AmountUnit;
import com.tellalix.CardEaseXMLCommunicationException;
import com.tellalix.CardEaseXMLRequestException;
import com.tellalix.CardEaseXMLResponseException;
import com.tellalix.Client;
import com.tellalix.ExtendedProperty;
import com.tellalix.ICCTag;
import com.tellalix.Request;
import com.tellalix.RequestType;
import com.tellalix.Response;
import com.tellalix.ResultCode;
import com.tellalix.VoiceReferralResult;
import com.tellalix.VoidReason;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.TransactionErrorCode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.tellalix.cardeasemobile.CardEaseMobileProperties.getSoftwareName;
import static com.tellalix.cardeasemobile.CardEaseMobileProperties.getSoftwareVersion;

/**
 * Each method builds or sends exactly one request, and results come back as TransactionResult2 or
 * AuthorisationResponse objects with errors attached, not as exceptions, apart from the build
 * methods, which throw.
 */
class TransactionProcessor {

	/**
	 * All methods except sendXmlRequest and sendStoredRequest read this, so an instance made with
	 * the no-argument constructor can only replay stored requests.
	 */
	private CardEaseMobileProperties properties;
	
	/**
	 * Leaves properties null; see the field's rule before calling anything else.
	 */
	TransactionProcessor() {
		
	}
	
	TransactionProcessor(CardEaseMobileProperties properties) {
		this.properties = properties;
	}
	
	/**
	 * Posts a request that is already serialised to the given URL, with timeout in seconds (30
	 * becomes 30000 ms). Each library exception maps to its own error code and returns with no
	 * status set, so callers see errors but the default status.
	 */
	private TransactionResult2 sendXmlRequest(String requestStr, String serverUrl, int timeout) {
		TransactionResult2 result = new TransactionResult2();

		// A new Client per call keeps no server list or response from one request to the next.
		Client client = new Client();
		int timeoutInMilliseconds = timeout * 1000;

		try {
			client.addServerURL(serverUrl, timeoutInMilliseconds);
			client.processRequest(requestStr);
		} catch (CardEaseXMLCommunicationException cex) {
			result.addError(TransactionErrorCode.ServerCommunicationError);
			return result;
		} catch (CardEaseXMLRequestException rex) {
			result.addError(TransactionErrorCode.ServerRequestError);
			return result;
		} catch (CardEaseXMLResponseException resex) {
			result.addError(TransactionErrorCode.ServerResponseError);
			return result;
		}
		
		Response response = client.getResponse();
		if (response == null) {
			result.addError(TransactionErrorCode.NoResponseFromServer);
			return result;
		}

		// Server-reported errors take precedence over the result code: populate is never called on
		// this path, so the result carries only the translated codes and Declined.
		List<com.tellalix.Error> errorList = response.getErrors();
		if (errorList.size() >  0) {
			for (com.tellalix.Error error : errorList) {
				result.addError(CardEaseMobile.toTransactionErrorCode(error.getCode()));
			}
			result.setStatus(ReaderMarker.Declined);
			return result;
		}
		
		result.populate(response);
		// Without the request type this can only tell Approved from everything else
		// (Declined). Voice referral and partial approval are not mapped.
		result.setStatus((response.getResultCode() == ResultCode.Approved) ? ReaderMarker.Approved : ReaderMarker.Declined);
		return result;
	}
	
	/**
	 * The one sending path for every send method that builds a Request object, whose request type
	 * it reads to choose the status. Failures follow the same order as sendXmlRequest: transport
	 * exception, then missing response, then server errors, each returning early.
	 */
	private AuthorisationResponse sendRequest(Request request) {
		AuthorisationResponse authResult = new AuthorisationResponse();

		Client client = new Client();
		client.setRequest(request);
		
		try {
			// The configured timeout is in seconds, so a value of 45 gives 45000 ms here.
			client.addServerURL(properties.getServerUrl(), properties.getServerTimeout() * 1000);
			client.processRequest();
		} catch (CardEaseXMLCommunicationException cex) {
			authResult.addError(TransactionErrorCode.ServerCommunicationError);
			return authResult;
		} catch (CardEaseXMLRequestException rex) {
			authResult.addError(TransactionErrorCode.ServerRequestError);
			return authResult;
		} catch (CardEaseXMLResponseException resex) {
			authResult.addError(TransactionErrorCode.ServerResponseError);
			return authResult;
		}
		
		Response response = client.getResponse();
		if (response == null) {
			authResult.addError(TransactionErrorCode.NoResponseFromServer);
			return authResult;
		}

		List<com.tellalix.Error> errorList = response.getErrors();
		if (errorList.size() >  0) {
			for (com.tellalix.Error error : errorList) {
				authResult.addError(CardEaseMobile.toTransactionErrorCode(error.getCode()));
			}
			
			authResult.setStatus(ReaderMarker.Declined);
			return authResult;
		}
		
		authResult.populate(response);
		ReaderMarker status;
		
		// Approved always wins. For example, VoiceReferralRequired on an Auth becomes
		// VoiceReferral, but the same code on a Refund falls through to Declined; PartialApproval
		// becomes PartialApproval only when the configured pin pad name passes
		// ReaderDetector.isDbpFamily, and otherwise Declined.
		ResultCode resultCode = response.getResultCode();
		if (resultCode == ResultCode.Approved) {
			status = ReaderMarker.Approved;
		} else if (request.getRequestType() == RequestType.Auth && resultCode == ResultCode.VoiceReferralRequired) {
			status = ReaderMarker.VoiceReferral;
		} else if (resultCode == ResultCode.PartialApproval && ReaderDetector.isDbpFamily(properties.getPinPadName())) {
			status = ReaderMarker.PartialApproval;
		} else {
			status = ReaderMarker.Declined;
		}

		authResult.setStatus(status);
		
		return authResult;
	}

	/**
	 * Adds the software, terminal, key and machine reference fields that the build methods leave
	 * out, then serialises. These identity fields are written here, after the caller's own fields,
	 * and overwrite any value the caller gave them.
	 */
	private String buildRequestString(Request request, List<ICCTag> tags, List<ExtendedProperty> extendedProperties, String track2) throws CardEaseXMLRequestException {
		request.setSoftwareName(getSoftwareName());
		request.setSoftwareVersion(getSoftwareVersion());
		request.setTerminalID(properties.getCardEaseTerminalId());
		request.setTransactionKey(properties.getTransactionKey());
		request.setMachineReference(properties.getMachineReference());
		// Null lists are skipped, so callers may pass null for tags or extended properties; an
		// empty or null track2 leaves Track2 unset.
		if (tags != null) {
			for (ICCTag tag : tags) { request.addICCTag(tag); }
		}

		if (extendedProperties != null) {
			for (ExtendedProperty extendedProperty : extendedProperties) { request.addExtendedProperty(extendedProperty); }
		}

		if (track2 != null && track2.length() > 0) {
			request.setTrack2(track2);
		}

		// The Client is used only to serialise the request; no server URL is added, so nothing is
		// sent here.
		Client client = new Client();
		client.setRequest(request);

		return client.getRequestAsString();
	}

	/**
	 * Checks connectivity and credentials with a Test request. TestOK gives Approved, and
	 * anything else gives Declined.
	 */
	TransactionResult2 sendTestRequest() {
		// Only the software, terminal and key fields are set; machine reference is left out of the
		// test request.
		Request request = new Request();

		request.setSoftwareName(getSoftwareName());
		request.setSoftwareVersion(getSoftwareVersion());
		request.setTerminalID(properties.getCardEaseTerminalId());
		request.setTransactionKey(properties.getTransactionKey());
		request.setRequestType(RequestType.Test);
		AuthorisationResponse result = new AuthorisationResponse();

		Client client = new Client();
		client.setRequest(request);

		try {
			// The server is chosen only by live mode, not by the configured server URL, and the
			// 45000 ms timeout is fixed rather than taken from the properties.
			String serverURL = properties.isLiveMode()?"https://live.cardeasexml.com/generic.cex":
					"https://test.cardeasexml.com/generic.cex";
			client.addServerURL(serverURL, 45000);
			client.processRequest();
		} catch (CardEaseXMLCommunicationException cex) {
			result.addError(TransactionErrorCode.ServerCommunicationError);
			return result;
		} catch (CardEaseXMLRequestException rex) {
			result.addError(TransactionErrorCode.ServerRequestError);
			return result;
		} catch (CardEaseXMLResponseException resex) {
			result.addError(TransactionErrorCode.ServerResponseError);
			return result;
		}

		Response response = client.getResponse();
		if (response == null) {
			result.addError(TransactionErrorCode.NoResponseFromServer);
			return result;
		}

		// Unlike the other paths, populate runs before errors are looked at, and errors are only
		// read when the result code is not TestOK. With no server errors TestCheckError is added,
		// so a Declined test result always carries at least one error code.
		result.populate(response);
		ReaderMarker status;
		if (response.getResultCode() == ResultCode.TestOK) {
			status = ReaderMarker.Approved;
		} else {
			List<com.tellalix.Error> errorList = response.getErrors();
			if (errorList.size() >  0) {
				for (com.tellalix.Error error : errorList) {
					result.addError(CardEaseMobile.toTransactionErrorCode(error.getCode()));
				}
			} else {
				result.addError(TransactionErrorCode.TestCheckError);
			}

			status = ReaderMarker.Declined;
		}

		result.setStatus(status);
		return result;
	}

	TransactionResult2 sendStoredRequest(OfflineRequestRecord offlineRequestRecord) {
		// Replays a stored payload through sendXmlRequest, so its status can only be Approved or
		// Declined and the properties are not consulted.
		return sendXmlRequest(offlineRequestRecord.getPayload(), offlineRequestRecord.getTerminalId(), offlineRequestRecord.getAmount());
	}

	/**
	 * Reports the outcome of a voice referral against an earlier authorisation, carrying its
	 * reference and auth code, and sends it through sendRequest.
	 */
	TransactionResult2 sendVoiceReferralNotification(
			AuthorisationResponse authResponse,
			VoiceReferralResult result,
			List<ExtendedProperty> extendedProperties) {
		Request request = new Request();
		// Auto-confirm is the opposite of the manual-confirm setting, so with manual confirm on, a
		// separate confirmation is still needed.
		request.setAutoConfirm(!ConfirmationSettings.INSTANCE.isManualConfirmEnabled());
		
		request.setSoftwareName(getSoftwareName());
		request.setSoftwareVersion(getSoftwareVersion());
		request.setTerminalID(properties.getCardEaseTerminalId());
		request.setTransactionKey(properties.getTransactionKey());
		request.setRequestType(RequestType.VoiceReferralNotification);
		request.setVoiceReferralResult(result);
		request.setCardEaseReference(authResponse.getReference());
		request.setAuthCode(authResponse.getAuthCode());

		// An empty machine reference is left out of the request; the value must be non-null here,
		// since its length is read.
		if (properties.getMachineReference().length() > 0) {
			request.setMachineReference(properties.getMachineReference());
		}
		
		if (extendedProperties != null) {
			for (ExtendedProperty extendedProperty : extendedProperties) {
				request.addExtendedProperty(extendedProperty);
			}
		}

		return sendRequest(request);
	}

	TransactionResult2 sendConfirmation(
			AuthorisationResponse authResponse,
			List<ICCTag> tags,
			List<ExtendedProperty> extendedProperties,
			String track2) {
		// Always sends a plain Conf; see sendPartialConfirmation for the partial variant.
		return sendConfirmationOrPartial(authResponse, tags, extendedProperties, track2, false);
	}

	/**
	 * Confirms an earlier authorisation by its reference, with optional ICC tags, extended
	 * properties and track2, through sendRequest.
	 */
	TransactionResult2 sendConfirmationOrPartial(AuthorisationResponse authResponse, List<ICCTag> tags, List<ExtendedProperty> extendedProperties, String track2, boolean partial) {
		Request request = new Request();
		request.setSoftwareName(getSoftwareName());
		request.setSoftwareVersion(getSoftwareVersion());
		request.setMachineReference(properties.getMachineReference());
		request.setTerminalID(properties.getCardEaseTerminalId());
		request.setTransactionKey(properties.getTransactionKey());
		// PartialConfirm needs both the partial flag and the property support; if either is false
		// a Conf is sent, even for a partial request.
		request.setRequestType((partial && properties.isPartialApprovalsAutoconfirmSupported()) ? RequestType.PartialConfirm : RequestType.Conf);
		request.setCardEaseReference(authResponse.getReference());

		if (tags != null && tags.size() > 0) {
			for (ICCTag tag : tags) {
				request.addICCTag(tag);
			}
		}
		
		if (extendedProperties != null) {
			for (ExtendedProperty extendedProperty : extendedProperties) { request.addExtendedProperty(extendedProperty); }
		}

		if (track2 != null && track2.length() > 0) {
			request.setTrack2(track2);
		}

		return sendRequest(request);
	}

	TransactionResult2 sendRequestToDefaultServer(String requestStr) {
		// Sends a serialised string with the configured URL and timeout, so the status can only be
		// Approved or Declined, as in sendXmlRequest.
		return sendXmlRequest(requestStr, properties.getServerUrl(), properties.getServerTimeout());
	}

	/**
	 * Confirms a transaction with final total and tip amounts in minor units (for example "1250"
	 * for 12.50). It serialises first and sends the string, so a partial approval or voice
	 * referral result is reported as Declined.
	 */
	TransactionResult2 sendAmountConfirmation(String cardeaseReversalReference, String totalAmount, String tipAmount, String userReference) {
		Request request = new Request();
		request.setRequestType(RequestType.Conf);

		request.setAmount(totalAmount);
		request.setAmountTip(tipAmount);
		request.setAmountUnit(AmountUnit.Minor);
		
		request.setSoftwareName(getSoftwareName());
		request.setSoftwareVersion(getSoftwareVersion());
		request.setTerminalID(properties.getCardEaseTerminalId());
		request.setTransactionKey(properties.getTransactionKey());
		request.setMachineReference(properties.getMachineReference());

		request.setCardEaseReference(cardeaseReversalReference);
		// A null user reference is left unset; an empty string is still written.
		if(userReference != null) {
			request.setUserReference(userReference);
		}

		Client client = new Client();
		client.setRequest(request);

		try {
			return sendRequestToDefaultServer(client.getRequestAsString());
		} catch (CardEaseXMLRequestException rex) {
			AuthorisationResponse authResult = new AuthorisationResponse();
			authResult.addError(TransactionErrorCode.ServerRequestError);
			return authResult;
		}
	}

	/**
	 * Sends a serialised string whose request type the caller supplies, because the string carries
	 * no Request object to read it from. The status follows sendRequest's mapping except for
	 * partial approval.
	 */
	AuthorisationResponse sendRequestOfType(String requestStr, RequestType requestType) {
		AuthorisationResponse result = new AuthorisationResponse();

		Client client = new Client();

		try {
			client.addServerURL(properties.getServerUrl(), properties.getServerTimeout() * 1000);
			client.processRequest(requestStr);
		} catch (CardEaseXMLCommunicationException cex) {
			result.addError(TransactionErrorCode.ServerCommunicationError);
			return result;
		} catch (CardEaseXMLRequestException rex) {
			result.addError(TransactionErrorCode.ServerRequestError);
			return result;
		} catch (CardEaseXMLResponseException resex) {
			result.addError(TransactionErrorCode.ServerResponseError);
			return result;
		}

		Response response = client.getResponse();
		if (response == null) {
			result.addError(TransactionErrorCode.NoResponseFromServer);
			return result;
		}

		List<com.tellalix.Error> errorList = response.getErrors();
		if (errorList.size() >  0) {
			for (com.tellalix.Error error : errorList) {
				result.addError(CardEaseMobile.toTransactionErrorCode(error.getCode()));
			}

			result.setStatus(ReaderMarker.Declined);
			return result;
		}

		result.populate(response);

		ReaderMarker status;

		ResultCode resultCode = response.getResultCode();
		if (resultCode == ResultCode.Approved) {
			status = ReaderMarker.Approved;
		} else if (requestType == RequestType.Auth && resultCode == ResultCode.VoiceReferralRequired) {
			status = ReaderMarker.VoiceReferral;
		} else if (resultCode == ResultCode.PartialApproval) {
			status = ReaderMarker.PartialApproval;
		} else {
			status = ReaderMarker.Declined;
		}

		result.setStatus(status);

		return result;
	}

	/**
	 * Records a cash or cheque payment or refund, sent with auto-confirm and no card data.
	 */
	AuthorisationResponse sendCashChequeTransaction(String totalAmount, String userReference, PaymentMethod paymentMethod, TransactionTypeEnum transactionType) {
		Request request = new Request();

		request.setSoftwareName(getSoftwareName());
		request.setSoftwareVersion(getSoftwareVersion());
		request.setTerminalID(properties.getCardEaseTerminalId());
		request.setTransactionKey(properties.getTransactionKey());
		// Any other payment method leaves the sub type unset.
		if (paymentMethod == PaymentMethod.CASH) {
			request.setSubType("Cash");
		} else if (paymentMethod == PaymentMethod.CHEQUE) {
			request.setSubType("Cheque");
		}

		// Every transaction type other than REFUND is sent as an Auth.
		request.setRequestType((transactionType == TransactionTypeEnum.REFUND) ? RequestType.Refund : RequestType.Auth);
		request.setICCFallback(false);
		request.setAutoConfirm(true);
		request.setAmount(totalAmount);
		request.setAmountUnit(AmountUnit.Minor);
		request.setCurrencyCode(properties.getCurrency().getNumericCode());
		request.setUserReference(userReference);

		return sendRequest(request);
	}
	
	/**
	 * Refunds an earlier transaction by its reference for the given amount in minor units.
	 */
	AuthorisationResponse sendRefund(String cardeaseReversalReference, String totalAmount, String userReference) {
		Request request = new Request();
		
		request.setSoftwareName(getSoftwareName());
		request.setSoftwareVersion(getSoftwareVersion());
		request.setTerminalID(properties.getCardEaseTerminalId());
		request.setTransactionKey(properties.getTransactionKey());
		request.setRequestType(RequestType.Refund);

		request.setAmount(totalAmount);
		request.setAmountUnit(AmountUnit.Minor);
		request.setCardEaseReference(cardeaseReversalReference);
		
		// userReference must be non-null, since its length is read; an empty value leaves it out
		// of the request.
		if(userReference.length() > 0) {
			request.setUserReference(userReference);
		}

		if(properties.getMachineReference().length() > 0) {
			request.setMachineReference(properties.getMachineReference());
		}

		return sendRequest(request);
	}
	
	/**
	 * Sends a card sale or refund. Refunds are auto-confirmed and sales are not, so a sale needs a
	 * later sendConfirmation, sendPartialConfirmation or sendVoid.
	 */
	AuthorisationResponse sendPaymentTransaction(String totalAmount, String tipAmount, String userReference, String track2, String track2Raw, List<ICCTag> tags, TransactionTypeEnum transactionType, List<ExtendedProperty> extendedProperties, boolean isFallback, boolean isContactless) {
		Request request = new Request();

		request.setSoftwareName(getSoftwareName());
		request.setSoftwareVersion(getSoftwareVersion());
		request.setMachineReference(properties.getMachineReference());
		request.setTerminalID(properties.getCardEaseTerminalId());
		request.setTransactionKey(properties.getTransactionKey());
		boolean autoconfirm = false;
		if (transactionType == TransactionTypeEnum.REFUND) {
			request.setRequestType(RequestType.Refund);
			autoconfirm = true;
		} else {
			request.setRequestType(RequestType.Auth);
		}

			request.setAutoConfirm(autoconfirm);
		request.setICCFallback(isFallback);
		request.setAmount(totalAmount);
		request.setAmountTip(tipAmount);
		request.setAmountUnit(AmountUnit.Minor);
		request.setCurrencyCode(properties.getCurrency().getNumericCode());
		request.setUserReference(userReference);
		request.setContactless(isContactless);

		if (extendedProperties != null) {
			for (ExtendedProperty extendedProperty : extendedProperties) {
				request.addExtendedProperty(extendedProperty);
			}
		}

		if (tags != null && tags.size() > 0) {
			for (ICCTag tag : tags) {
				request.addICCTag(tag);
			}
		}
		
		// AtmCashOnlyCard sale
		if (track2Raw != null && track2Raw.length() > 0) {
			// Checks the character 7 places after the first '=' in the raw track. For
			// "1234=567890123", '=' is at index 4 and the character at index 11 ('1') is checked
			// and passes; a '3' or '4' there rejects the card. For "1234=5678" index 11 is past
			// the end, so the check is skipped and the request goes ahead.
			int track2OffsetCharacter = 7;
			int separatorOffset = track2Raw.indexOf("=");
			if (separatorOffset > -1 && (separatorOffset + track2OffsetCharacter) < track2Raw.length()) {
				char atmIndicatorCharacter = track2Raw.charAt(separatorOffset + track2OffsetCharacter);
				if (atmIndicatorCharacter == '3' || atmIndicatorCharacter == '4') {
					// The card is rejected here with no server call; the check runs before track2
					// is added, though the request has already been filled.
					AuthorisationResponse result = new AuthorisationResponse();
					result.setStatus(ReaderMarker.Declined);
					result.addError(TransactionErrorCode.AtmCashOnlyCard);
					return result;
				}
			}
		}

		if (track2 != null && track2.length() > 0) {
			request.setTrack2(track2);
		}

		return sendRequest(request);
	}
	
	/**
	 * Sends an Offline request stamped with the device's current local time.
	 */
	AuthorisationResponse sendOfflineTransaction(String totalAmount, String tipAmount, String userReference, List<ICCTag> tags, List<ExtendedProperty> extendedProperties, boolean isContactless, boolean isFallback) {
		Request request = new Request();

		request.setSoftwareName(getSoftwareName());
		request.setSoftwareVersion(getSoftwareVersion());
		request.setMachineReference(properties.getMachineReference());
		request.setTerminalID(properties.getCardEaseTerminalId());
		request.setTransactionKey(properties.getTransactionKey());

		request.setRequestType(RequestType.Offline);
		request.setAutoConfirm(!ConfirmationSettings.INSTANCE.isManualConfirmEnabled());
		
		request.setAmount(totalAmount);
		request.setAmountTip(tipAmount);
		request.setAmountUnit(AmountUnit.Minor);
		request.setCurrencyCode(properties.getCurrency().getNumericCode());
		request.setUserReference(userReference);
		request.setContactless(isContactless);
		request.setOfflineDateTimeFormat("yyyyMMddHHmmss");

		// Locale.US keeps the digits ASCII, and the pattern must stay equal to the format given to
		// setOfflineDateTimeFormat so the server reads the 14-digit stamp correctly.
		String currentDateTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		request.setOfflineDateTime(currentDateTime);

		if (tags != null && tags.size() > 0) {
			for (ICCTag tag : tags) { request.addICCTag(tag); }
		}

		if (extendedProperties != null) {
			for (ExtendedProperty extendedProperty : extendedProperties) {
				request.addExtendedProperty(extendedProperty);
			}
		}

		request.setICCFallback(isFallback);

		return sendRequest(request);
	}
	
	/**
	 * Cancels an earlier transaction by its reference, always with reason TransactionFailure,
	 * through sendRequest.
	 */
	AuthorisationResponse sendVoid(String cardeaseReversalReference, List<ICCTag> tags, List<ExtendedProperty> extendedProperties, String track2) {
		Request request = new Request();

		request.setSoftwareName(getSoftwareName());
		request.setSoftwareVersion(getSoftwareVersion());
		request.setTerminalID(properties.getCardEaseTerminalId());
		request.setTransactionKey(properties.getTransactionKey());
		request.setCardEaseReference(cardeaseReversalReference);
		request.setRequestType(RequestType.Void);
		request.setVoidReason(VoidReason.TransactionFailure);
		request.setMachineReference(properties.getMachineReference());

		if (tags != null && tags.size() > 0) {
			for (ICCTag tag : tags) {
				request.addICCTag(tag);
			}
		}	

		if (extendedProperties != null) {
			for (ExtendedProperty extendedProperty : extendedProperties) {
				request.addExtendedProperty(extendedProperty);
			}
		}	

		if (track2 != null && track2.length() > 0) {
			request.setTrack2(track2);
		}

		return sendRequest(request);
	}

	/**
	 * Builds an Offline request string for storage. The type is always Offline whatever
	 * requestType is passed, and auto-confirm follows the manual-confirm setting as in
	 * sendOfflineTransaction.
	 */
	String buildOfflineRequestString(
			RequestType requestType, String totalAmount,
			String tipAmount, String userReference,
			String track2, String track2Raw, String authCode,
			List<ICCTag> tags,
			List<ExtendedProperty> extendedProperties,
			PinPad.InterfaceType interfaceType, boolean isFallback
	) throws CardEaseXMLRequestException, TransactionException {

		Request request = new Request();

		request.setRequestType(RequestType.Offline);
		request.setAutoConfirm(!ConfirmationSettings.INSTANCE.isManualConfirmEnabled());

		// AtmCashOnlyCard sale
		if (track2Raw != null && track2Raw.length() > 0) {
			// Same track check as in sendPaymentTransaction, but here a match throws
			// TransactionException before any field is set.
			int track2OffsetCharacter = 7;
			int separatorOffset = track2Raw.indexOf("=");
			if (separatorOffset > -1 && (separatorOffset + track2OffsetCharacter) < track2Raw.length()) {
				char atmIndicatorCharacter = track2Raw.charAt(separatorOffset + track2OffsetCharacter);
				if (atmIndicatorCharacter == '3' || atmIndicatorCharacter == '4') {
					throw new TransactionException(TransactionErrorCode.AtmCashOnlyCard);
				}
			}
		}

		request.setAmount(totalAmount);
		request.setAmountTip(tipAmount);
		request.setAmountUnit(AmountUnit.Minor);
		request.setCurrencyCode(properties.getCurrency().getNumericCode());
		request.setUserReference(userReference);
		request.setAuthCode(authCode);
		request.setContactless(interfaceType.isContactless());

		// For contactless interfaces, ContactlessEMV gives ICC type EMV and any other contactless
		// type gives MSD; contact interfaces leave ICC type unset.
		if (interfaceType.isContactless()) {
			request.setICCType(interfaceType == PinPad.InterfaceType.ContactlessEMV ? "EMV" : "MSD");
		}
		
		request.setOfflineDateTimeFormat("yyyyMMddHHmmss");

		// Stamped when the string is built, not when it is later sent, so stored requests keep the
		// time of the original transaction.
		String currentDateTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		request.setOfflineDateTime(currentDateTime);
		
		request.setICCFallback(isFallback);

		return buildRequestString(request, tags, extendedProperties, track2);
	}

	/**
	 * Builds a sale or refund string for later sending through sendRequestToDefaultServer or
	 * sendRequestOfType. SALE becomes an Auth without auto-confirm; every other type becomes an
	 * auto-confirmed Refund.
	 */
	String buildSaleOrRefundString(
			TransactionTypeEnum transactionType,
			String amount,
			String amountTip,
			String userReference,
			String track2,
			String track2Raw,
			String emvData,
			boolean isFallback,
			List<ICCTag> tags,
			List<ExtendedProperty> extendedProperties,
			PinPad.InterfaceType interfaceType
	) throws CardEaseXMLRequestException, TransactionException {

		Request request = new Request();

		boolean autoconfirm = true;
		if (transactionType == TransactionTypeEnum.SALE) {
			request.setRequestType(RequestType.Auth);
			autoconfirm = false;
		} else {
			request.setRequestType(RequestType.Refund);
		}

		request.setAutoConfirm(autoconfirm);
		request.setICCFallback(isFallback);
		request.setContactless(interfaceType.isContactless());

		if (interfaceType.isContactless()) {
			request.setICCType(interfaceType == PinPad.InterfaceType.ContactlessEMV ? "EMV" : "MSD");
		}

		request.setAmount(amount);
		request.setAmountTip(amountTip);

		request.setAmountUnit(AmountUnit.Minor);
		request.setCurrencyCode(properties.getCurrency().getNumericCode());
		request.setUserReference(userReference);

		// AtmCashOnlyCard sale
		if (track2Raw != null && track2Raw.length() > 0) {
			// Same raw-track check as in buildOfflineRequestString, run after the amounts are set;
			// a '3' or '4' at the checked place throws AtmCashOnlyCard.
			int track2OffsetCharacter = 7;
			int separatorOffset = track2Raw.indexOf("=");
			if (separatorOffset > -1 && (separatorOffset + track2OffsetCharacter) < track2Raw.length()) {
				char atmIndicatorCharacter = track2Raw.charAt(separatorOffset + track2OffsetCharacter);
				if (atmIndicatorCharacter != '3' && atmIndicatorCharacter != '4') {
					// continue processing normally
				} else {
					throw new TransactionException(TransactionErrorCode.AtmCashOnlyCard);
				}
			}
		}
		
		return buildRequestString(request, tags, extendedProperties, track2);
	}
	
	/**
	 * Builds a voice referral notification string, with auto-confirm following the manual-confirm
	 * setting as in sendVoiceReferralNotification.
	 */
	String buildVoiceReferralString(
			String cardeaseReference,
			String authCode,
			VoiceReferralResult voiceResult,
			List<ExtendedProperty> extendedProperties
	) throws CardEaseXMLRequestException {
		Request request = new Request();

		request.setRequestType(RequestType.VoiceReferralNotification);
		request.setAutoConfirm(!ConfirmationSettings.INSTANCE.isManualConfirmEnabled());
		request.setVoiceReferralResult(voiceResult);
		request.setCardEaseReference(cardeaseReference);
		request.setAuthCode(authCode);

		// Nulls for tags and track2 mean buildRequestString adds neither.
		return buildRequestString(request, null, extendedProperties, null);
	}

	/**
	 * Builds a confirmation string by reference, with the same PartialConfirm rule as
	 * sendConfirmationOrPartial.
	 */
	String buildConfirmOrPartialString(
			String cardeaseReference,
			List<ICCTag> tags,
			List<ExtendedProperty> extendedProperties,
			String track2,
			boolean partial
	) throws CardEaseXMLRequestException {

		Request request = new Request();

		request.setRequestType((partial && properties.isPartialApprovalsAutoconfirmSupported()) ? RequestType.PartialConfirm : RequestType.Conf);
		request.setCardEaseReference(cardeaseReference);

		return buildRequestString(request, tags, extendedProperties, track2);
	}

	TransactionResult2 sendPartialConfirmation(
			AuthorisationResponse authResponse,
			List<ICCTag> tags,
			List<ExtendedProperty> extendedProperties,
			String track2)  {
		// Asks for PartialConfirm, which is sent only when the properties support auto-confirming
		// partial approvals; otherwise a Conf is sent.
		return sendConfirmationOrPartial(authResponse, tags, extendedProperties, track2, true);
	}

	/**
	 * Builds the string form of sendCashChequeTransaction, with the same sub type and Refund/Auth
	 * rules.
	 */
	String buildCashChequeString(
			String totalAmount,
			String userReference,
			PaymentMethod paymentMethod,
			TransactionTypeEnum transactionType
	) throws CardEaseXMLRequestException {
		Request request = new Request();

		request.setRequestType(transactionType == TransactionTypeEnum.REFUND ? RequestType.Refund : RequestType.Auth);

		if (paymentMethod == PaymentMethod.CASH) {
			request.setSubType("Cash");
		} else if (paymentMethod == PaymentMethod.CHEQUE) {
			request.setSubType("Cheque");
		}

		request.setICCFallback(false);
		request.setAutoConfirm(true);

		request.setAmount(totalAmount);
		request.setAmountUnit(AmountUnit.Minor);
		request.setCurrencyCode(properties.getCurrency().getNumericCode());
		request.setUserReference(userReference);

		// Passing nulls leaves out card data; buildRequestString still adds the machine reference,
		// which the direct send path does not set.
		return buildRequestString(request, null, null, null);
	}

	String buildConfirmationString(
			String cardeaseReversalReference,
			List<ICCTag> tags,
			List<ExtendedProperty> extendedProperties,
			String track2
	) throws CardEaseXMLRequestException {
		// Builds a plain Conf string for the given reference.
		return buildConfirmOrPartialString(cardeaseReversalReference, tags, extendedProperties, track2, false);
	}

	String buildPartialConfirmString(
			String cardeaseReversalReference,
			List<ICCTag> tags,
			List<ExtendedProperty> extendedProperties,
			String track2
	) throws CardEaseXMLRequestException {
		// Builds a PartialConfirm string, subject to the property check in
		// buildConfirmOrPartialString.
		return buildConfirmOrPartialString(cardeaseReversalReference, tags, extendedProperties, track2, true);
	}

	/**
	 * Builds a void string with reason TransactionFailure, matching what sendVoid sends directly.
	 */
	String buildVoidString(
			String cardeaseReversalReference,
			List<ICCTag> tags,
			List<ExtendedProperty> extendedProperties,
			String track2
	) throws CardEaseXMLRequestException {
		Request request = new Request();

		request.setRequestType(RequestType.Void);
		request.setVoidReason(VoidReason.TransactionFailure);

		request.setCardEaseReference(cardeaseReversalReference);

		return buildRequestString(request, tags, extendedProperties, track2);
	}
}
