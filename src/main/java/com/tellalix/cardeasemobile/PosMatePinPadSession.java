/*
 * Runs card transactions, configuration updates and configuration checks on a Bluetooth PIN pad
 * over a framed request/response protocol, and calls the payment server through
 * TransactionProcessor. A constructor creates the TransactionThread and TransactionProcessor and
 * then the BluetoothLink. The link's listener starts the initialisation check (transaction
 * constructor) or the version check (check constructor) once connected. Each job runs
 * TransactionThread.run on a new worker thread: a ReceiveThread turns incoming bytes into checked
 * frames, giving acknowledgement bytes to an AckWaiter and frames to a one-slot ResponseQueue,
 * while the worker sends messages and answers each PIN pad request through handleRequest until the
 * state leaves STATE_IN_PROGRESS. The worker can block on the caller twice, for a signature
 * released by verifySignature and for ID verification released by refundTransaction, each under
 * its own lock.
 */
package com.tellalix.cardeasemobile;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.tellalix.AuthorisationEntity;
import com.tellalix.ExtendedProperty;
import com.tellalix.ICCTag;
import com.tellalix.ICCTagValueType;
import com.tellalix.VoiceReferralResult;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.BluetoothConnectionErrorCode;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.PinpadCommandErrorCode;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.PinpadConfigurationErrorCode;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.PortCommsConnectionErrorCode;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.TransactionErrorCode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

/**
 * One instance owns one BluetoothLink and one TransactionThread for its whole life. The
 * transaction constructor serves payments and configuration updates; the check constructor only
 * reads the PIN pad version and then closes the session.
 */
class PosMatePinPadSession extends PinPad
{
  /**
   * Upper bound on the merchant name/address in the fixed-order part of the initialise message; a
   * 40-character value is cut to its first 32 characters there, while the last field of the same
   * message repeats the full value.
   */
  static final int MAX_MERCHANT_NAME_LENGTH = 32;

  private BluetoothLink bluetoothLink;
  /**
   * Builds and sends the server requests for authorisation, confirmation, void and referral
   * notification, from the same properties the session reads.
   */
  private TransactionProcessor requestSender;
  private TransactionThread transactionThread;
  /**
   * True only while the worker sits in requestSignature; verifySignature checks it under
   * signatureLock, so a signature offered at any other moment is refused.
   */
  private volatile boolean signatureWaiting;
  private final Object signatureLock = new Object();
  /**
   * Wrong operator PINs in the current ID verification; zeroed by waitForIdVerification and
   * compared with the configured retry count in refundTransaction.
   */
  private int operatorPinAttempts;
  /**
   * Set by waitForIdVerification while the worker waits; refundTransaction returns at once when it
   * is false, so calls outside a verification change nothing.
   */
  private boolean idVerificationPending;
  private final Object idVerificationLock = new Object();
  /**
   * Cleared at each startTransaction.
   */
  boolean pendingReset;
  /**
   * Outcome of the last ID verification, read by handleChipCardRequest after waitForIdVerification
   * returns; false after startTransaction and when the wait is cut short by an interrupt during an
   * abort.
   */
  private volatile boolean idVerified;
  // Set until the PIN pad has accepted the initialisation message.
  private boolean initialisationRequired = true;
  /**
   * 0 until an initialise response carries the single character "1" in the field after field 4,
   * then 1 for the rest of the session. Mode 0 tags server requests with an RSA key name; mode 1
   * splits the card data field at 0x1F into payload and KSN, sends DUKPT properties with a
   * decrypted-length field, and asks the PIN pad for the extra D800 tag.
   */
  private int keyMode = 0;

  /**
   * Transaction constructor: the listener reports connection changes, and on connect asks the
   * thread whether a configuration update is due before initialisation is reported.
   */
  PosMatePinPadSession(CardEaseMobileProperties properties, IPinPadConnectionListener listener, ICardEaseMobileListener cardEaseListener, Context context) throws BluetoothConnectionException
  {
    super(properties, listener, cardEaseListener, context);
    String btName = properties.getPinPadName();
    // A pad name that ReaderDetector does not place in this family is rejected before anything is
    // created or any status is set.
    if (!ReaderDetector.isMptFamily(btName))
    {
      throw new BluetoothConnectionException(BluetoothConnectionErrorCode.NoDeviceSelected);
    }
    // The status reporter shows the connection attempt until the listener reports an outcome.
    PinPadStatusReporter.setState(PinPadStatus.ConnectingToPinPad);
    // Made before the link, which connects on its own thread and may report at once.
    transactionThread = new TransactionThread();
    requestSender = new TransactionProcessor(properties);
    bluetoothLink = new BluetoothLink(btName, new StateListener()
    {
      // Stops any running worker, which records PinpadConnectionClosed and wakes its blocked
      // waits, then reports the session disconnected.
      @Override
      public void onReady()
      {
        Log.d("PosMatePinPad", "PosMate PinPad disconnected");
        transactionThread.stop();
        notifyDisconnected();
      }

      @Override
      public void onConnectionChanged(boolean connected)
      {
        if (connected)
        {
          Log.d("PosMatePinPad", "PosMate PinPad connected");
          // Connection is reported first so listeners see it before any update or initialisation
          // notification.
          notifyConnected(true, (PortCommsConnectionErrorCode)null);
          // Starts a configuration update if one is due; otherwise initialisation is reported
          // complete at once.
          transactionThread.checkInitialisation();
        }
        else
        {
          // A failed or dropped connection ends start-up: status goes idle and initialisation is
          // reported failed with ConnectionFailed.
          PinPadStatusReporter.setState(PinPadStatus.Idle);
          notifyInitialisationCompleted(false, BluetoothConnectionErrorCode.ConnectionFailed);
        }
      }
    });
  }

  /**
   * Check constructor: PinPad gets no connection or transaction listeners and no context, so
   * results go only to checkListener.
   */
  PosMatePinPadSession(CardEaseMobileProperties properties, IPinPadCheckListener checkListener) throws BluetoothConnectionException
  {
    super(properties, null, null, null);
    this.checkListener = checkListener;
    String btName = properties.getPinPadName();
    if (!ReaderDetector.isMptFamily(btName))
    {
      throw new BluetoothConnectionException(BluetoothConnectionErrorCode.NoDeviceSelected);
    }
    // The status reporter shows the check in progress until the worker or the listener ends it.
    PinPadStatusReporter.setState(PinPadStatus.CheckingPinPadConfiguration);
    // Made before the link, which connects on its own thread and may report at once.
    transactionThread = new TransactionThread();
    requestSender = new TransactionProcessor(properties);
    bluetoothLink = new BluetoothLink(btName, new StateListener()
    {
      // Does nothing in check mode; a check ends through resume or run, which close the link
      // themselves.
      @Override
      public void onReady() { }

      @Override
      public void onConnectionChanged(boolean connected)
      {
        if (connected)
        {
          // Starts the version read while initialisation is still required; otherwise resume
          // closes the session and reports the check passed.
          transactionThread.resume();
        }
        else
        {
          // A failed connection ends the check with ConnectionFailed and an idle status.
          PinPadStatusReporter.setState(PinPadStatus.Idle);
          notifyCheckCompleted(false, PortCommsConnectionErrorCode.ConnectionFailed);
        }
      }
    });
  }

  /**
   * Not available for this pad: the link connects from the constructor and is closed by initialise
   * or shutdown.
   */
  @Override
  void connect() throws PinpadCommandException
  {
    throw new PinpadCommandException(PinpadCommandErrorCode.UnsupportedCommand);
  }

  /**
   * Unsupported for the same reason as connect.
   */
  @Override
  void disconnect() throws PinpadCommandException
  {
    throw new PinpadCommandException(PinpadCommandErrorCode.UnsupportedCommand);
  }

  @Override
  void configureTransaction(String amount, int cashback, String reference, TransactionTypeEnum transactionType)
  {
    // Hands the job to the worker. The int argument becomes TransactionThread.transactionCode,
    // which only reaches the saved Transaction record; the cashback amount itself is read from PIN
    // pad messages.
    transactionThread.startTransaction(amount, cashback, reference, transactionType);
  }

  /**
   * Left empty for this pad, as are processTransaction, processTransactionWithDetails and
   * authoriseTransaction; the worker settles each stage from the PIN pad's own requests.
   */
  @Override
  void completeTransaction(boolean result, String csn) throws TransactionException
  {
  }

  @Override
  void processTransaction(boolean result, String csn) throws TransactionException
  {
  }

  @Override
  void processTransactionWithDetails(boolean result, String csn, String merchantName) throws TransactionException
  {
  }

  @Override
  void authoriseTransaction(boolean result, String csn) throws TransactionException
  {
  }

  /**
   * Serves as the operator's answer to an ID verification started by a chip response code "08":
   * result true means verified, and csn carries the operator PIN when one is required. With 3
   * retries configured, the first two wrong PINs each sleep 3 seconds and throw
   * OperatorPinIncorrect while the worker keeps waiting; the third records the error, turns the
   * answer into a refusal and releases the worker.
   */
  @Override
  void refundTransaction(boolean result, String csn) throws TransactionException
  {
    // The whole check runs under the lock the worker waits on, so the flags and the notify cannot
    // interleave with its wait loop.
    synchronized (idVerificationLock)
    {
      if (!idVerificationPending)
      {
        return;
      }
      if ((result) && (properties.isOperatorPinRequiredForVerification()))
      {
        CardEaseMobileUtils.validateOperatorPin(csn, "idVerified");
        if (!csn.equals(properties.getOperatorPin()))
        {
          operatorPinAttempts += 1;
          if (operatorPinAttempts < properties.getOperatorPinVerificationRetries())
          {
            try
            {
              // Each wrong try costs 3 seconds before the exception reaches the caller; an
              // interrupt only shortens the pause.
              TimeUnit.SECONDS.sleep(3L);
            }
            catch (InterruptedException localInterruptedException) { }
            throw new TransactionException(TransactionErrorCode.OperatorPinIncorrect);
          }
          errorCodes.add(TransactionErrorCode.OperatorPinIncorrect);
          result = false;
        }
      }
      // idVerified is written before the pending flag is cleared and the worker woken, so the
      // worker reads the final answer once its wait loop ends.
      idVerified = result;
      idVerificationPending = false;
      idVerificationLock.notify();
    }
  }

  @Override
  boolean verifySignature(Signature signature)
  {
    synchronized (signatureLock)
    {
      if (signatureWaiting)
      {
        transactionThread.setSignature(signature);
        signatureWaiting = false;
        signatureLock.notify();
        return true;
      }
      return false;
    }
  }

  @Override
  void initialise()
  {
    transactionThread.stop();
    bluetoothLink.disconnect();
    notifyDisconnected();
  }

  @Override
  void shutdown()
  {
    // Same teardown as initialise without the disconnection notification.
    transactionThread.stop();
    bluetoothLink.disconnect();
  }

  @Override
  boolean isReady()
  {
    // Readiness follows the Bluetooth connection only, not whether initialisation has finished.
    return bluetoothLink.isConnected();
  }

  @Override
  void reboot()
    throws PinpadCommandException
  {
    throw new PinpadCommandException(PinpadCommandErrorCode.UnsupportedCommand);
  }

  /**
   * Raw commands are not supported on this pad.
   */
  @Override
  void sendCommand(String command, int timeout)
    throws PinpadCommandException
  {
    throw new PinpadCommandException(PinpadCommandErrorCode.UnsupportedCommand);
  }

  /**
   * Collects the payload of one outgoing message; writeMessage later adds the start byte, end byte
   * and checksum. Each char is cast to a byte, so only its low eight bits go out.
   */
  class PinPadMessageBuilder
  {
    private ArrayList<Byte> bytes = new ArrayList<>();

    void appendSeparator()
    {
      // 28 is the field separator, the same value readField uses by default when splitting
      // incoming messages.
      bytes.add(Byte.valueOf((byte)28));
    }

    void appendChar(char c)
    {
      bytes.add(Byte.valueOf((byte)c));
    }

    void appendByte(int i)
    {
      bytes.add(Byte.valueOf((byte)i));
    }

    void appendString(String s)
    {
      // A null string adds nothing, so an optional value becomes an empty field between
      // separators.
      if (s != null)
      {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
          bytes.add(Byte.valueOf((byte)chars[i]));
        }
      }
    }

    void appendDate(Date date)
    {
      if (date != null)
      {
        // Twelve digits, two each for year, month, day, hour, minute and second in the default
        // time zone; Locale.US keeps the digits ASCII.
        char[] chars = new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(date).toCharArray();
        for (int i = 0; i < chars.length; i++) {
          bytes.add(Byte.valueOf((byte)chars[i]));
        }
      }
    }

    ArrayList<Byte> getBytes()
    {
      // Returns the builder's own list, which writeMessage reads directly.
      return bytes;
    }
  }

  /**
   * Raised by handleChipCardRequest when server reply data is out of range; handleRequest turns it
   * into an error reply with InvalidIssuerResponse.
   */
  private class MalformedResponseException
    extends Exception
  {
    private static final long serialVersionUID = -7762550801117467544L;

    private MalformedResponseException() {}
  }

  /**
   * Raised when a required configuration value is null. In initialisation or transaction start it
   * aborts the job; from handleChipCardData, handleRequest maps it to TerminalConfigurationError.
   */
  private class MissingDataException
    extends Exception
  {
    private static final long serialVersionUID = -1530437322694146022L;

    private MissingDataException() {}
  }

  /**
   * Holds all state of the current job and its worker thread. Each new job replaces
   * responseWaiter, responseQueue and receiveThread before the worker starts, and run stops the
   * ReceiveThread as its last step, so each job has its own receive loop.
   */
  private class TransactionThread implements Runnable
  {
    /**
     * state is volatile because the caller's thread, the worker and the receive thread all read
     * it; any value other than STATE_IN_PROGRESS makes blocked waits rethrow their interrupts
     * instead of resuming.
     */
    private static final int STATE_IN_PROGRESS = 0;
    private static final int STATE_ABORTED = 1;
    private static final int STATE_COMPLETED = 2;
    private TransactionStateEnum transactionState;
    private TransactionResultEnum transactionResult;
    private PaymentMethod cardEntryMode;
    /**
     * Cashback in minor units as read from the PIN pad; zero until a message supplies one.
     */
    private long amount;
    private AuthorisationResponse authorisationResponse;
    private String applicationLabel;
    private String cardIdentifier;
    /**
     * Chip tags gathered across the "47" phases and saved with the transaction record for chip
     * entries.
     */
    private Vector<ICCTag> iccTags;
    private String iccPan;
    private String overrideValue;
    private String cardSchemeName;
    private String cardSchemeId;
    /**
     * Location taken when the authorisation is built; reaches the record and the server as
     * location properties.
     */
    private Location location;
    private String pendingPan;
    private boolean signatureRequired;
    private String extendedData;
    private String dukptKsn;
    /**
     * Set once a final outcome is known, so run reports a result even if the state later became
     * aborted.
     */
    private boolean resultDetermined;
    /**
     * Online decision for the card: NoResult until authoriseSwipe or the chip authorisation
     * response sets it; later steps choose confirm, void or referral paths from it.
     */
    private ReaderMarker authOutcome;
    private AckWaiter responseWaiter;
    private ResponseQueue responseQueue;
    private ReceiveThread receiveThread;
    private String referralNumber;
    /**
     * Character code from the chip result message: 48 ('0') means no signature step, 49 ('1')
     * means a signature is taken before completing.
     */
    private int signatureOption;
    /**
     * Final chip message kept when a signature interrupts completion, so the confirm, void or
     * offline step can parse it once the signature result arrives, and so an abort can void it.
     */
    private ArrayList<Integer> savedMessage;
    /**
     * Chip authorisation request kept so an abort after an online approval, with no final message
     * saved, can still be voided through voidChipOnlinePin.
     */
    private ArrayList<Integer> savedRequest;
    /**
     * First chip result message; its card result, flag and signature option bytes are read again
     * when the tag data message arrives.
     */
    private ArrayList<Integer> lastChipMessage;
    private Thread worker;
    /**
     * With configChanged, set by checkInitialisation to send run down the configuration update
     * path; both are cleared at the end of that run.
     */
    private boolean updatePending;
    private boolean configChanged;
    /**
     * Online PIN block and its KSN, read from the first chip request; the online PIN properties
     * are sent only when both are non-empty.
     */
    private String onlinePinBlock;
    private String onlinePinKsn;
    private String serialNumber;
    private String kernelVersion;
    /**
     * These three flags record the kernel version comparison of an update run and choose the error
     * reported when nothing was loaded.
     */
    private boolean softwareIncompatible;
    private boolean pinPadVersionKnown;
    private boolean versionMatches;
    private String amountText;
    private int transactionCode;
    private String merchantReference;
    private TransactionTypeEnum transactionType;
    private Date transactionTime;
    /**
     * Starts aborted, which checkInitialisation, resume and startTransaction treat as idle.
     */
    private volatile int state = STATE_ABORTED;

    TransactionThread() { }

    /**
     * Reports the referral outcome to the server, attaching the signature when one exists. No
     * response gives NoResult with NoResponseFromServer; any server error gives Declined; otherwise
     * the server's own result is returned. The transaction id and reference are taken even when
     * errors come back.
     */
    private ReaderMarker sendVoiceReferralResult(VoiceReferralResult referralOutcome)
    {
      List<ExtendedProperty> extendedProperties = new ArrayList<>();
      // The signature image goes with the notification only when one was captured for this job.
      if (signature != null)
      {
        extendedProperties.add(new ExtendedProperty("signature-image", signature.toBase64()));
        extendedProperties.add(new ExtendedProperty("signature-image-media-type", "image/png"));
      }
      TransactionResult2 transactionResult = requestSender.sendVoiceReferralNotification(authorisationResponse, referralOutcome, extendedProperties);
      if (transactionResult == null)
      {
        errorCodes.add(TransactionErrorCode.NoResponseFromServer);
        return ReaderMarker.NoResult;
      }
      authorisationResponse.setReference(transactionResult.getReference());
      authorisationResponse.setDateTime(transactionResult.getDateTime());
      if (transactionResult.getErrors().size() > 0)
      {
        errorCodes.addAll(transactionResult.getErrors());
        return ReaderMarker.Declined;
      }
      return transactionResult.getStatus();
    }

    /**
     * Payload "621", file name, separator, size in decimal digits, separator and '4'; a 2500-byte
     * file gives the size text "2500".
     */
    private PinPadMessageBuilder buildFileDownloadRequest(String filename, long size)
    {
      Log.d("PosMatePinPad", "Initiate File Download");
      PinPadMessageBuilder message = new PinPadMessageBuilder();
      message.appendChar('6');
      message.appendChar('2');
      message.appendChar('1');
      message.appendString(filename);
      message.appendSeparator();
      message.appendString(Long.toString(size));
      message.appendSeparator();
      message.appendChar('4');
      return message;
    }

    /**
     * Echoes the request's first three bytes and answers '3', the status other failure branches
     * also send, and records errorCode for the final report.
     */
    private PinPadMessageBuilder buildErrorResponse(ArrayList<Integer> request, TransactionErrorCode errorCode)
    {
      PinPadMessageBuilder response = new PinPadMessageBuilder();
      response.appendByte(request.get(0).intValue());
      response.appendByte(request.get(1).intValue());
      response.appendByte(request.get(2).intValue());
      response.appendChar('3');
      errorCodes.add(errorCode);
      return response;
    }

    /**
     * Passes the first non-null of chip PAN, pendingPan and the server's PAN to
     * CardUtils.maskFromIndex, or null when none is known.
     */
    private String getMaskedPan(int visibleDigits)
    {
      String pan = iccPan;
      if (pan == null)
      {
        pan = pendingPan;
        if (pan == null)
        {
          if (authorisationResponse != null) {
            pan = authorisationResponse.getPan();
          } else {
            pan = null;
          }
        }
      }
      return CardUtils.maskFromIndex(pan, visibleDigits);
    }

    private String readField(ArrayList<Integer> message, int index)
    {
      return readField(message, index, '\u001c');
    }

    // Reads characters from index up to the terminator or the end of the message.
    private String readField(ArrayList<Integer> message, int index, char terminator)
    {
      // Never returns null: an index outside the message gives an empty string. For bytes
      // 'A','B',0x1C,'C', index 0 gives "AB" and index 3 gives "C". Callers step past a field with
      // index += length + 1 to skip its terminator, so an empty field still advances by one.
      StringBuffer buffer = new StringBuffer();
      int size = message.size();
      if (index >= 0 && index < size)
      {
        for (int i = index; i < size; i++)
        {
          int value = message.get(i).intValue();
          if (value == terminator) {
            break;
          }
          buffer.append((char)value);
        }
      }
      return buffer.toString();
    }

    /**
     * Marks the job aborted; the request loop in run stops after the reply being handled has been
     * sent. errorCodes is checked for null because stop can run before any transaction created the
     * set.
     */
    private void fail(TransactionErrorCode errorCode)
    {
      state = STATE_ABORTED;
      if (errorCodes != null) {
        errorCodes.add(errorCode);
      }
    }

    /**
     * An empty value is stored as null so getOverrideValue falls back to the issue number from the
     * server.
     */
    private void setOverrideValue(String value)
    {
      if ((value != null) && (value.length() == 0)) {
        overrideValue = null;
      } else {
        overrideValue = value;
      }
    }

    /**
     * Same as fail for several codes at once.
     */
    private void failWithAll(TransactionErrorCode[] codes)
    {
      state = STATE_ABORTED;
      if (errorCodes != null) {
        for (int i = 0; i < codes.length; i++) {
          errorCodes.add(codes[i]);
        }
      }
    }

    /**
     * One attempt only, unlike sendMessage; a missing acknowledgement stops the block loop in
     * downloadFile.
     */
    private boolean sendFileHeaderAndBlock(long size, byte[] data, int length)
      throws ReaderException, InterruptedException
    {
      writeFileHeaderAndBlock(size, data, length);
      return awaitAck();
    }

    /**
     * Writes the framed message up to three times, each followed by a wait of up to 3 seconds for
     * a byte from the receive thread, and is true only on byte 6. A silent PIN pad therefore costs
     * about 9 seconds before false comes back.
     */
    private boolean sendMessage(PinPadMessageBuilder message)
      throws ReaderException, InterruptedException
    {
      int retries = 0;
      boolean success;
      do
      {
        writeMessage(message);
        success = awaitAck();
        retries++;
      } while ((!success) && (retries < 3));
      return success;
    }

    /**
     * Matches a reply of '1','3','1' followed by status '0', the answer to buildSuspendRequest.
     */
    private boolean isSuspendResponse(ArrayList<Integer> response)
    {
      return (response.get(0).intValue() == 49) && (response.get(1).intValue() == 51) && (response.get(2).intValue() == 49) && (response.get(3).intValue() == 48);
    }

    /**
     * Sends one block and its CRC, then waits once for acknowledgement.
     */
    private boolean sendFileBlock(byte[] data, int index, int length)
      throws ReaderException, InterruptedException
    {
      writeFileBlock(data, index, length);
      return awaitAck();
    }

    /**
     * Transfers a file: the request must be acknowledged and answered with '0' in byte 3, then the
     * size header goes with the first block and each later block goes alone, each needing its own
     * acknowledgement. Only a final reply with '2' in byte 3 counts as success. A 2500-byte file
     * goes as 1024 bytes at 0, 1024 at 1024 and 452 at 2048. Empty or null data returns false
     * without contacting the pad.
     */
    private boolean downloadFile(byte[] data, String filename)
    {
      if ((data != null) && (data.length != 0))
      {
        try
        {
          long size = data.length;
          if (!sendMessage(buildFileDownloadRequest(filename, size))) {
            return false;
          }
          // The take blocks until the PIN pad answers the download request.
          if (responseQueue.take().get(3).intValue() != 48) {
            return false;
          }
          if (sendFileHeaderAndBlock(size, data, 1024 < data.length ? 1024 : data.length)) {
            for (int i = 1024; i < data.length; i += 1024) {
              if (!sendFileBlock(data, i, i + 1024 < data.length ? 1024 : data.length - i)) {
                // A missed acknowledgement stops sending blocks, but the final reply is still
                // awaited and decides the result.
                break;
              }
            }
          }
          if (responseQueue.take().get(3).intValue() == 50) {
            return true;
          }
        }
        catch (ReaderException | InterruptedException ex) {}
      }
      return false;
    }

    /**
     * The header is 0x02 then the 32-bit size, most significant byte first: 2500 (0x000009C4)
     * gives 02 00 00 09 C4. The size is cast to int, so it must fit in 32 bits.
     */
    private void writeFileHeaderAndBlock(long size, byte[] data, int length)
      throws ReaderException
    {
      byte[] header = new byte[5];
      header[0] = 2;
      int sizeValue = (int)size;
      header[1] = ((byte)(sizeValue >> 24 & 0xFF));
      header[2] = ((byte)(sizeValue >> 16 & 0xFF));
      header[3] = ((byte)(sizeValue >> 8 & 0xFF));
      header[4] = ((byte)(int)(size & 0xFF));
      bluetoothLink.writeAll(header);
      writeFileBlock(data, 0, length);
    }

    // Frames the message as STX, payload, ETX and an XOR checksum over payload and ETX.
    private void writeMessage(PinPadMessageBuilder message)
      throws ReaderException
    {
      ArrayList<Byte> messageBytes = message.getBytes();
      // Payload plus three bytes. The checksum is the XOR of every payload byte and 3: payload
      // "131" (0x31 0x33 0x31) XORs to 0x33, and 0x33 ^ 0x03 gives 0x30 as the last byte.
      // ReceiveThread checks incoming frames the same way.
      byte[] buffer = new byte[messageBytes.size() + 3];
      int XOR = 0;
      buffer[0] = 2;
      int index = 1;
      for (int i = 0; i < messageBytes.size(); i++)
      {
        buffer[index] = messageBytes.get(i).byteValue();
        XOR ^= messageBytes.get(i).byteValue();
        index++;
      }
      buffer[index] = 3;
      buffer[(index + 1)] = ((byte)(3 ^ XOR));
      bluetoothLink.writeAll(buffer);
    }

    // Sends a block of file data followed by its CRC32.
    private void writeFileBlock(byte[] data, int index, int length)
      throws ReaderException
    {
      bluetoothLink.writeRange(data, index, length);
      CRC32 crc = new CRC32();
      crc.update(data, index, length);
      long crcData = crc.getValue();
      byte[] bytes = new byte[4];
      // CRC32 covers only this block's bytes and goes out big-endian as the low 32 bits of the
      // long value.
      int crcValue = (int)crcData;
      bytes[0] = ((byte)(crcValue >> 24 & 0xFF));
      bytes[1] = ((byte)(crcValue >> 16 & 0xFF));
      bytes[2] = ((byte)(crcValue >> 8 & 0xFF));
      bytes[3] = ((byte)(int)(crcData & 0xFF));
      bluetoothLink.writeAll(bytes);
    }

    private boolean parseVersionResponse(ArrayList<Integer> response)
    {
      // Accepts a reply starting '1','5', any third byte, then '0'. A null reply, as poll can
      // return, gives false.
      if ((response != null) && (response.get(0).intValue() == 49) && (response.get(1).intValue() == 53) && (response.get(3).intValue() == 48))
      {
        String versionData = readField(response, 4);
        // Field 4 holds the serial number in its first eight characters and the kernel version in
        // the rest: "ABCDEFGH1.2" gives serial "ABCDEFGH" and kernel "1.2".
        serialNumber = versionData.substring(0, 8);
        kernelVersion = versionData.substring(8);
        Log.d("PosMatePinPad", "[Serial: " + serialNumber + "], [Kernel Version: " + kernelVersion + "]");
        return true;
      }
      return false;
    }

    private boolean isRestartResponse(ArrayList<Integer> response)
    {
      // The log line is written on every call, whatever the reply.
      Log.d("PosMatePinPad", "Restarting PIN Pad");
      // Same pattern as the version reply with '4' as the second byte, the answer to
      // buildRestartRequest.
      return (response != null) && (response.get(0).intValue() == 49) && (response.get(1).intValue() == 52) && (response.get(3).intValue() == 48);
    }

    private boolean isInitialiseResponse(ArrayList<Integer> response)
    {
      // Exact match on '1','2','1','0', the accepted answer to buildInitialiseRequest.
      return (response.get(0).intValue() == 49) && (response.get(1).intValue() == 50) && (response.get(2).intValue() == 49) && (response.get(3).intValue() == 48);
    }

    /**
     * Dispatches on the first two bytes of a PIN pad request read as characters: 52,50 is "42",
     * answered by handleChipCardData with a reply that also starts "42". Each handler echoes the
     * third byte. Exceptions from the two chip handlers and unknown pairs become an error reply
     * from buildErrorResponse with the matching error code.
     */
    private PinPadMessageBuilder handleRequest(ArrayList<Integer> request)
    {
      int queryByte = request.get(0).intValue();
      int envelopeByte = request.get(1).intValue();
      TransactionErrorCode errorCode;
      if ((queryByte == 52) && (envelopeByte == 50)) {
        try
        {
          return handleChipCardData(request);
        }
        catch (MissingDataException localMissingDataException)
        {
          errorCode = TransactionErrorCode.TerminalConfigurationError;
        }
        catch (MissingCardDetailsException localMissingCardDetailsException)
        {
          errorCode = TransactionErrorCode.CardSchemeNotSupported;
        }
        catch (MissingCardDataException localMissingCardDataException)
        {
          errorCode = TransactionErrorCode.ApplicationNotSupported;
        }
      }
      else if ((queryByte == 52) && (envelopeByte == 54)) {
        try
        {
          return handleChipCardRequest(request);
        }
        catch (MalformedResponseException localMalformedResponseException)
        {
          errorCode = TransactionErrorCode.InvalidIssuerResponse;
        }
      }
      else
      {
        if ((queryByte == 53) && (envelopeByte == 51)) {
          return handleSwipeCardData(request);
        }
        if ((queryByte == 52) && (envelopeByte == 57)) {
          return handleProcessUpdate(request);
        }
        if ((queryByte == 52) && (envelopeByte == 56)) {
          return handleTransactionTerminated(request);
        }
        if ((queryByte == 52) && (envelopeByte == 55)) {
          return handleChipCardResult(request);
        }
        if ((queryByte == 52) && (envelopeByte == 51)) {
          return handleExceptionFileCheck(request);
        }
        if ((queryByte == 52) && (envelopeByte == 52)) {
          return handleTransactionLogCheck(request);
        }
        if ((queryByte == 53) && (envelopeByte == 52)) {
          return handleSignatureResult(request);
        }
        if ((queryByte == 53) && (envelopeByte == 50)) {
          return handleSwipeCardRequest(request);
        }
        if ((queryByte == 52) && (envelopeByte == 53)) {
          return handleReferralResult(request);
        }
        if ((queryByte == 53) && (envelopeByte == 48)) {
          return handleCashbackRequest(request);
        }
        errorCode = TransactionErrorCode.UnknownRequestFromPinpad;
      }
      return buildErrorResponse(request, errorCode);
    }

    /**
     * Saves the record and, for chip, its tags before notifying; storage failures are ignored so
     * the application still receives the result.
     */
    private void reportResult()
    {
      Transaction transaction = buildTransactionRecord();
      try
      {
        properties.saveLastTransactionDetails(transaction);
      }
      catch (StorageException localStorageException1) {}
      try
      {
        if (cardEntryMode == PaymentMethod.ICC) {
          properties.saveLastTransactionTags(transaction.getTags());
        }
      }
      catch (StorageException localStorageException2) {}
      ReceiptData receiptData = ReceiptData.createReceiptData(transaction);
      // In the order of the constructor: auth code, then the CardEase reference, then the amount
      // approved online.
      StandaloneTransactionResult result = new StandaloneTransactionResult(transactionResult, transactionState, getAuthCode(), transactionType, getTransactionId(), getMaskedPan(6), CardUtils.addToNumber(amountText, amount), authorisationResponse != null ? authorisationResponse.getAmountApproved() : null, CardUtils.getRecordDateOrDefault(authorisationResponse, transactionTime), CardUtils.getRecordDate(authorisationResponse), receiptData);
      notifyTransactionResult(result, errorCodes);
    }

    /**
     * Answers every cashback request with status '0' and no amount field; cashback arrives inside
     * the card messages instead.
     */
    private PinPadMessageBuilder handleCashbackRequest(ArrayList<Integer> message)
    {
      Log.d("PosMatePinPad", "Retrieving Cashback Amount");
      PinPadMessageBuilder response = new PinPadMessageBuilder();
      response.appendChar('5');
      response.appendChar('0');
      response.appendByte(message.get(2).intValue());
      response.appendChar('0');
      return response;
    }

    /**
     * Builds the record from the current job fields; requestSignature also uses it, so the receipt
     * shown before the signature matches what is later saved.
     */
    private Transaction buildTransactionRecord()
    {
      Transaction transaction = new Transaction(amountText, amount, transactionCode, getReference(), getTransactionId(), authorisationResponse != null ? authorisationResponse.getPan() : null, authorisationResponse != null ? authorisationResponse.getCardToken() : null, CardUtils.getRecordDateOrDefault(authorisationResponse, transactionTime), location, transactionResult, transactionState, cardEntryMode, transactionType, null);
      transaction.setCardSchemeId(cardSchemeId);
      transaction.setCardSchemeName(cardSchemeName);
      transaction.setMaskedPan(getMaskedPan(6));
      // The merchant and terminal numbers the receipt shows, chosen by the card's track as
      // Bluepad50Utils does for a swipe (the plain ones without a track).
      String track = extendedData != null ? extendedData : "";
      transaction.setTrack2(properties.getMerchantIdentifierForPanDigits(track));
      transaction.setMerchantName(properties.getTerminalIdentifierForPanDigits(track));
      if (authorisationResponse != null) {
        transaction.setVoiceReferral(authorisationResponse.getStatus() == ReaderMarker.VoiceReferral);
      }
      if (applicationLabel != null) {
        transaction.setApplicationLabel(applicationLabel);
      }
      // active is set when a signature is accepted in handleSignatureResult and cleared by
      // startTransaction.
      if (active) {
        transaction.setCvmPerformed();
      }
      // Chip-only details: card identifier, override value (from the card, else the server's issue
      // number), signature flag and the collected tags.
      if (cardEntryMode == PaymentMethod.ICC)
      {
        transaction.setCardIdentifier(cardIdentifier);
        transaction.setOverrideValue(getOverrideValue());
        if (signatureRequired) {
          transaction.setSignatureRequired();
        }
        transaction.addTags(iccTags);
      }
      return transaction;
    }

    /**
     * The last byte '1' means the referral was accepted, and field 4 then carries the auth code.
     * For swipe an accepted referral goes on to signature capture, and a refused one is reported
     * to the server as declined and ends the job. For chip the reply is only acknowledged;
     * handleChipCardResult settles the referral.
     */
    private PinPadMessageBuilder handleReferralResult(ArrayList<Integer> message)
    {
      Log.d("PosMatePinPad", "Processing Referral Result");
      notifyProcessUpdate(ProcessUpdate.VoiceReferralCompleted);
      PinPadMessageBuilder response = new PinPadMessageBuilder();
      response.appendChar('4');
      response.appendChar('5');
      response.appendByte(message.get(2).intValue());
      int reply = message.get(message.size() - 1).intValue();
      if (reply == 49) {
        authorisationResponse.setAuthCode(readField(message, 4));
      }
      response.appendChar('0');
      if (cardEntryMode == PaymentMethod.MAG) {
        if (reply == 49)
        {
          // The worker may block here until a signature arrives; handleSignatureResult then
          // completes the referral.
          requestSignature();
        }
        else
        {
          sendVoiceReferralResult(VoiceReferralResult.Declined);
          transactionResult = TransactionResultEnum.Declined;
          state = STATE_COMPLETED;
          resultDetermined = true;
        }
      }
      return response;
    }

    /**
     * Publishes the in-progress transaction and a receipt, then blocks the worker until
     * verifySignature supplies a signature or the thread is interrupted. It returns at once when
     * capture is unsupported or a signature is already held; the PIN pad's own signature result
     * decides the outcome later.
     */
    private void requestSignature()
    {
      Transaction transaction = buildTransactionRecord();
      properties.setTransactionInProgress(transaction);
      notifyProcessUpdate(ProcessUpdate.SignatureVerificationStarted);
      notifyReceipt(false, false, ReceiptData.createReceiptData(transaction));
      if (properties.isSignatureCaptureSupported() && signature == null)
      {
        synchronized (signatureLock)
        {
          signatureWaiting = true;
          // The loop keeps waiting through spurious wake-ups; an interrupt clears the flag and
          // ends it.
          while (signatureWaiting) {
            try
            {
              signatureLock.wait();
            }
            catch (InterruptedException ex)
            {
              signatureWaiting = false;
            }
          }
        }
      }
    }

    /**
     * Replies with status '0', the amount text, separator and cashback: '0' for refunds, the
     * configured default otherwise. The track field is read only to look up the card scheme.
     */
    private PinPadMessageBuilder handleSwipeCardData(ArrayList<Integer> message)
    {
      Log.d("PosMatePinPad", "Retrieving Swipe Card Data");
      cardEntryMode = PaymentMethod.MAG;
      CardEaseMobileProperties props = CardEaseMobileProperties.fetch();
      PinPadMessageBuilder response = new PinPadMessageBuilder();
      response.appendChar('5');
      response.appendChar('3');
      response.appendByte(message.get(2).intValue());
      response.appendChar('0');
      response.appendString(amountText);
      response.appendSeparator();
      if (transactionType == TransactionTypeEnum.REFUND) {
        response.appendChar('0');
      } else {
        response.appendString(props.getDefaultCashbackAmount());
      }
      String track2Data = readField(message, 3);
      int fsSeparator = track2Data.indexOf(31);
      String encryptedTrack2Data;
      // The text before the first 0x1F is used, or all of it when 0x1F is absent or at position 0.
      if (fsSeparator > 0) {
        encryptedTrack2Data = track2Data.substring(0, fsSeparator);
      } else {
        encryptedTrack2Data = track2Data.substring(0);
      }
      cardSchemeName = properties.getCardSchemeNameForTrack(encryptedTrack2Data);
      cardSchemeId = properties.getCardSchemeIdForTrack(encryptedTrack2Data);
      return response;
    }

    /**
     * Sends the restart request and, if acknowledged, waits up to about 15 seconds in poll for a
     * reply; notifyRebooting gets whether that reply matched. Failures pass silently.
     */
    private void restartPinPad()
    {
      try
      {
        if (sendMessage(buildRestartRequest())) {
          notifyRebooting(isRestartResponse(responseQueue.poll()));
        }
      }
      catch (ReaderException | InterruptedException ex) {}
    }

    /**
     * Authorises online through authoriseSwipe, then answers with two status characters after '0':
     * "00" approved, "01" declined, "04" voice referral, "05" approved but signature needed. A
     * single '3' covers the amount limit, unhandled outcomes, and refunds that were referred or
     * unanswered.
     */
    private PinPadMessageBuilder handleSwipeCardRequest(ArrayList<Integer> message)
    {
      Log.d("PosMatePinPad", "Processing Swipe Card Request");
      PinPadMessageBuilder response = new PinPadMessageBuilder();
      response.appendChar('5');
      response.appendChar('2');
      response.appendByte(message.get(2).intValue());
      // The server request is made before the amount limit below is checked.
      authOutcome = authoriseSwipe(message);
      // A maximum of -1 means no limit. Amount text and cashback are added before comparing:
      // "1000" plus 500 against a maximum of 1200 gives 1500 and the AmountTooLarge reply.
      if ((properties.getMaximumAmount() != -1) && (Long.parseLong(amountText) + amount > properties.getMaximumAmount()))
      {
        errorCodes.add(TransactionErrorCode.AmountTooLarge);
        response.appendChar('3');
        return response;
      }
      if (transactionType == TransactionTypeEnum.REFUND)
      {
        // Refunds finish here without confirmation or signature.
        if (authOutcome == ReaderMarker.Approved)
        {
          transactionResult = TransactionResultEnum.Approved;
          transactionState = TransactionStateEnum.Committed;
          response.appendChar('0');
          response.appendChar('0');
          state = STATE_COMPLETED;
          return response;
        }
        if (authOutcome == ReaderMarker.Declined)
        {
          transactionResult = TransactionResultEnum.Declined;
          response.appendChar('0');
          response.appendChar('1');
          state = STATE_COMPLETED;
          return response;
        }
      }
      else
      {
        if (authOutcome == ReaderMarker.Approved)
        {
          // With signature checks on, the worker blocks in requestSignature before this reply goes
          // out; handleSignatureResult later settles the outcome.
          if (properties.isSignatureCheckRequired())
          {
            response.appendChar('0');
            response.appendChar('5');
            requestSignature();
            return response;
          }
          transactionResult = TransactionResultEnum.Approved;
          // Approved is recorded even when confirmation fails; only a confirmed approval becomes
          // Committed.
          if (confirmSwipe() == ReaderMarker.Approved) {
            transactionState = TransactionStateEnum.Committed;
          }
          response.appendChar('0');
          response.appendChar('0');
          state = STATE_COMPLETED;
          resultDetermined = true;
          return response;
        }
        if (authOutcome == ReaderMarker.VoiceReferral)
        {
          response.appendChar('0');
          response.appendChar('4');
          notifyProcessUpdate(ProcessUpdate.VoiceReferralStarted);
          // The referral number goes to the application so the operator can make the call while
          // the PIN pad waits.
          notifyStatus(false, referralNumber, false);
          return response;
        }
        if (authOutcome == ReaderMarker.Declined)
        {
          transactionResult = TransactionResultEnum.Declined;
          state = STATE_COMPLETED;
          response.appendChar('0');
          response.appendChar('1');
          return response;
        }
      }
      response.appendChar('3');
      return response;
    }

    /**
     * Sends only the files flagged as needed and clears each flag after a successful download. The
     * result reflects the last attempt: with both flagged, keys loaded and apps failing, false
     * comes back.
     */
    private boolean downloadConfigFiles()
      throws IOException
    {
      boolean loaded;
      if (properties.isCaKeysUpdateRequired())
      {
        loaded = downloadFile(properties.getCaKeysBytes(), "f:\\cakeys.cfg");
        if (loaded) {
          properties.clearCaKeysUpdateRequired();
        }
      }
      else
      {
        loaded = false;
      }
      if (properties.isIccAppsUpdateRequired())
      {
        loaded = downloadFile(properties.getIccAppsBytes(), "f:\\iccapp.cfg");
        if (loaded) {
          properties.clearIccAppsUpdateRequired();
        }
      }
      return loaded;
    }

    /**
     * Field 4 holds track data, then after 0x1F extended data, then after a second 0x1F the KSN:
     * "T<1F>E<1F>K" gives track "T", extended "E" and KSN "K"; the KSN is sent only in key mode 1.
     * After local checks on the track, the request goes online and the server status is returned,
     * or NoResult when no reply comes.
     */
    private ReaderMarker authoriseSwipe(ArrayList<Integer> message)
    {
      List<ExtendedProperty> extendedProperties = new ArrayList<>();
      String messageString = readField(message, 4);
      int fsSeparator1 = messageString.indexOf(31);
      String track1Data;
      if (fsSeparator1 != -1) {
        track1Data = messageString.substring(0, fsSeparator1);
      } else {
        track1Data = messageString;
      }
      extendedData = "";
      int dataStart = fsSeparator1 + 1;
      int fsSeparator2;
      // dataStart is 0 when no separator was found, so extended data stays empty.
      if ((dataStart > 0) && (dataStart < messageString.length()))
      {
        fsSeparator2 = messageString.indexOf(31, dataStart);
        extendedData = fsSeparator2 > dataStart ? messageString.substring(dataStart, fsSeparator2) : messageString.substring(dataStart);
      }
      else
      {
        fsSeparator2 = -1;
      }
      ExtendedProperty keyProperty;
      // Key mode 0 sends an RSA key name; mode 1 sends DUKPT properties with the KSN kept for
      // confirmSwipe and voidSwipe.
      if (keyMode == 0) {
        keyProperty = new ExtendedProperty("rsakeyname", "thyronpilot");
      }
      else
      {
        extendedProperties.add(new ExtendedProperty("dukptproduct", "TR01"));
        dukptKsn = "";
        if (fsSeparator2 != -1)
        {
          int ksnStart = fsSeparator2 + 1;
          if (ksnStart < messageString.length()) {
            dukptKsn = messageString.substring(ksnStart);
          }
        }
        keyProperty = new ExtendedProperty("dukptksn", dukptKsn);
      }
      extendedProperties.add(keyProperty);
      // Location is taken now and sent with the authorisation; it also goes on the record.
      location = CardEaseMobile.getInstance().getLocation();
      for (ExtendedProperty extendedProperty : buildLocationProperties(location)) {
        extendedProperties.add(extendedProperty);
      }
      // 61 and 63 are the '=' and '?' characters of the track text.
      int equalsIndex = track1Data.indexOf(61);
      int questionMarkIndex = track1Data.indexOf(63);
      // True unless the data between '=' and '?' contains a non-zero digit.
      boolean emptyCryptogram = true;
      if ((equalsIndex != -1) && (questionMarkIndex != -1))
      {
        for (int loop = equalsIndex + 1; loop < questionMarkIndex; loop++) {
          if (track1Data.charAt(loop) != '0')
          {
            emptyCryptogram = false;
            break;
          }
        }
      }
      // When the track carries non-zero data, a digit seven places after '=' of '3' or '4'
      // declines locally with AtmCashOnlyCard before any server call.
      if (!emptyCryptogram)
      {
        int loop = equalsIndex + 7;
        if (loop < track1Data.length())
        {
          char cryptNibble = track1Data.charAt(loop);
          if ((cryptNibble == '3') || (cryptNibble == '4'))
          {
            errorCodes.add(TransactionErrorCode.AtmCashOnlyCard);
            return ReaderMarker.Declined;
          }
        }
      }
      boolean chipCardFlag;
      // With byte 3 equal to '1' and non-zero data, the chip flag is true only when the digit five
      // places after '=' is '2' or '6'; in every other case it is true.
      if ((message.get(3).intValue() == 49) && (!emptyCryptogram))
      {
        int loop = equalsIndex + 5;
        if (loop < track1Data.length())
        {
          char cryptNibble = track1Data.charAt(loop);
          chipCardFlag = (cryptNibble == '2') || (cryptNibble == '6');
        }
        else
        {
          chipCardFlag = true;
        }
      }
      else
      {
        chipCardFlag = true;
      }
      // The amount field follows field 4 and its separator: field 4 starts at index 4, so a
      // 20-character field puts the amount at index 25.
      String amountString = readField(message, messageString.length() + 5);
      if (amountString.length() > 0) {
        amount = Long.parseLong(amountString);
      }
      String reqAmount = CardUtils.addToNumber(amountText, amount);
      String cashback = CardUtils.toDecimalString(amount);
      notifyProcessUpdate(ProcessUpdate.OnlineAuthorisation);
      // The server status decides the outcome; a decline adds its error codes, and a referral on a
      // sale records the phone number for the operator.
      authorisationResponse = requestSender.sendPaymentTransaction(reqAmount, cashback, merchantReference, extendedData, track1Data, iccTags, transactionType, extendedProperties, chipCardFlag, false);
      if (authorisationResponse == null)
      {
        errorCodes.add(TransactionErrorCode.NoResponseFromServer);
        return ReaderMarker.NoResult;
      }
      if (authorisationResponse.getStatus() == ReaderMarker.Declined) {
        errorCodes.addAll(authorisationResponse.getErrors());
      } else if ((authorisationResponse.getStatus() == ReaderMarker.VoiceReferral) && (transactionType == TransactionTypeEnum.SALE)) {
        referralNumber = authorisationResponse.getVoiceReferralTelephoneNumber();
      }
      return authorisationResponse.getStatus();
    }

    /**
     * Payload "131"; run checks its acknowledgement and reply before reading versions, downloading
     * files or sending configuration.
     */
    private PinPadMessageBuilder buildSuspendRequest()
    {
      Log.d("PosMatePinPad", "Suspending PIN Pad");
      PinPadMessageBuilder message = new PinPadMessageBuilder();
      message.appendChar('1');
      message.appendChar('3');
      message.appendChar('1');
      return message;
    }

    /**
     * Payload "151"; parseVersionResponse reads the answer.
     */
    private PinPadMessageBuilder buildVersionRequest()
    {
      PinPadMessageBuilder message = new PinPadMessageBuilder();
      message.appendChar('1');
      message.appendChar('5');
      message.appendChar('1');
      return message;
    }

    /**
     * Byte 3 '0' means the signature was rejected, '1' accepted; any other value gets a bare
     * acknowledgement and leaves the job waiting. A rejection voids an online approval, reports a
     * referral as declined, or just ends the job. An acceptance confirms an approval, confirms a
     * referral to the server, or for chip authorises offline with the saved final message.
     */
    private PinPadMessageBuilder handleSignatureResult(ArrayList<Integer> message)
    {
      Log.d("PosMatePinPad", "Processing Signature Result");
      // The in-progress transaction published by requestSignature is cleared whatever the answer.
      properties.setTransactionInProgress((Transaction)null);
      notifyProcessUpdate(ProcessUpdate.SignatureVerificationCompleted);
      PinPadMessageBuilder response = new PinPadMessageBuilder();
      response.appendChar('5');
      response.appendChar('4');
      response.appendByte(message.get(2).intValue());
      if (message.get(3).intValue() == 48)
      {
        transactionResult = TransactionResultEnum.Declined;
        if (authOutcome != ReaderMarker.Approved)
        {
          if (authOutcome != ReaderMarker.VoiceReferral)
          {
            response.appendChar('0');
            state = STATE_COMPLETED;
            return response;
          }
          // A rejected referral is reported as declined, then falls through to the '0' reply that
          // ends the job.
          sendVoiceReferralResult(VoiceReferralResult.Declined);
        }
        else
        {
          // The void uses voidSwipe for swipe and the saved final message for chip.
          ReaderMarker result = ReaderMarker.NoResult;
          if (cardEntryMode == PaymentMethod.MAG) {
            result = voidSwipe();
          } else if (cardEntryMode == PaymentMethod.ICC) {
            result = voidChip(savedMessage);
          }
          // Void only when the server accepted the void; otherwise the record shows
          // UnCommittedVoid.
          transactionState = result == ReaderMarker.Approved ? TransactionStateEnum.Void : TransactionStateEnum.UnCommittedVoid;
        }
        response.appendChar('0');
        state = STATE_COMPLETED;
      }
      else
      {
        if (message.get(3).intValue() != 49) {
          return response;
        }
        // Marks the transaction as verified so the record carries CVM performed.
        active = true;
        if (authOutcome != ReaderMarker.Approved)
        {
          if (authOutcome == ReaderMarker.VoiceReferral)
          {
            ReaderMarker status = sendVoiceReferralResult(VoiceReferralResult.Approved);
            // A referral confirmation the server did not accept answers '3' without changing the
            // state, so the request loop keeps running.
            if (status != ReaderMarker.Approved)
            {
              if (status == ReaderMarker.Declined) {
                errorCodes.add(TransactionErrorCode.VoiceReferralNotificationError);
              }
              response.appendChar('3');
              return response;
            }
            transactionResult = TransactionResultEnum.Approved;
            transactionState = TransactionStateEnum.Committed;
            response.appendChar('0');
            state = STATE_COMPLETED;
            return response;
          }
          // A swipe that was neither approved nor referred gets a bare reply.
          if (cardEntryMode != PaymentMethod.ICC) {
            return response;
          }
          // Chip without online approval: the saved final message goes to the server now that the
          // signature is accepted.
          ReaderMarker offlineResult = authoriseChipOffline(savedMessage);
          if (offlineResult == ReaderMarker.Approved)
          {
            transactionResult = TransactionResultEnum.Approved;
            transactionState = TransactionStateEnum.Committed;
            response.appendChar('0');
            state = STATE_COMPLETED;
          }
          else
          {
            if (offlineResult == ReaderMarker.Declined) {
              errorCodes.add(TransactionErrorCode.OfflineIccAuthorisationError);
            }
            response.appendChar('3');
          }
        }
        else
        {
          transactionResult = TransactionResultEnum.Approved;
          ReaderMarker result = ReaderMarker.NoResult;
          if (cardEntryMode == PaymentMethod.MAG) {
            result = confirmSwipe();
          } else if (cardEntryMode == PaymentMethod.ICC) {
            result = confirmChip(savedMessage);
          }
          if (result == ReaderMarker.Approved) {
            transactionState = TransactionStateEnum.Committed;
          }
          response.appendChar('0');
          state = STATE_COMPLETED;
        }
      }
      // Reached by the paths that settle the outcome, so run reports a result even if the job is
      // later aborted.
      resultDetermined = true;
      return response;
    }

    /**
     * Payload "141".
     */
    private PinPadMessageBuilder buildRestartRequest()
    {
      Log.d("PosMatePinPad", "Requesting Restarting PIN Pad");
      PinPadMessageBuilder message = new PinPadMessageBuilder();
      message.appendChar('1');
      message.appendChar('4');
      message.appendChar('1');
      return message;
    }

    /**
     * Always answers '0','0' after the echoed byte.
     */
    private PinPadMessageBuilder handleTransactionLogCheck(ArrayList<Integer> message)
    {
      Log.d("PosMatePinPad", "Checking Transaction Log");
      PinPadMessageBuilder response = new PinPadMessageBuilder();
      response.appendChar('4');
      response.appendChar('4');
      response.appendByte(message.get(2).intValue());
      response.appendChar('0');
      response.appendChar('0');
      return response;
    }

    /**
     * Payload "121", then nine required values written back to back without separators, each
     * raising MissingDataException when null, then separator-led optional fields. The operator PIN
     * field is empty unless operator PIN verification is configured, and the untruncated merchant
     * name/address closes the message.
     */
    private PinPadMessageBuilder buildInitialiseRequest()
      throws MissingDataException
    {
      Log.d("PosMatePinPad", "Initialising PIN Pad");
      PinPadMessageBuilder message = new PinPadMessageBuilder();
      message.appendChar('1');
      message.appendChar('2');
      message.appendChar('1');
      String terminalId = properties.getTerminalSerialNumber();
      if (terminalId != null) {
        message.appendString(terminalId);
      } else {
        throw new MissingDataException();
      }
      String merchantId = properties.getMerchantIdentifier();
      if (merchantId != null) {
        message.appendString(merchantId);
      } else {
        throw new MissingDataException();
      }
      String mcc = properties.getMerchantCategoryCode();
      if (mcc != null) {
        message.appendString(mcc);
      } else {
        throw new MissingDataException();
      }
      String cpc = properties.getCountryCode();
      if (cpc != null) {
        message.appendString(cpc);
      } else {
        throw new MissingDataException();
      }
      String minPin = properties.getMinPinLength();
      if (minPin != null) {
        message.appendString(minPin);
      } else {
        throw new MissingDataException();
      }
      // Currency numeric code then exponent as decimal text, for example exponent 2 gives "2".
      String currencyCode = properties.getCurrency().getNumericCode();
      if (currencyCode != null) {
        message.appendString(currencyCode);
      } else {
        throw new MissingDataException();
      }
      String currencyExponent = Integer.toString(properties.getCurrency().getExponent());
      if (currencyExponent != null) {
        message.appendString(currencyExponent);
      } else {
        throw new MissingDataException();
      }
      String timeout = properties.getTimeOut1();
      if (timeout != null) {
        message.appendString(timeout);
      } else {
        throw new MissingDataException();
      }
      String merchantName = properties.getMerchantNameAddress();
      if (merchantName != null) {
        // Only the first MAX_MERCHANT_NAME_LENGTH characters go in the fixed part.
        message.appendString(merchantName.length() > MAX_MERCHANT_NAME_LENGTH ? merchantName.substring(0, MAX_MERCHANT_NAME_LENGTH) : merchantName);
      } else {
        throw new MissingDataException();
      }
      message.appendSeparator();
      message.appendString(properties.getTerminalType());
      message.appendSeparator();
      message.appendString(properties.getTerminalCapabilities());
      message.appendSeparator();
      message.appendString(properties.getTerminalAdditionalCapabilities());
      message.appendSeparator();
      message.appendString(Integer.toString(properties.getEmvFloorLimit()));
      message.appendSeparator();
      if (properties.isOperatorPinRequiredForVerification()) {
        message.appendString(properties.getOperatorPin());
      }
      message.appendSeparator();
      message.appendString(properties.getMerchantNameAddress());
      return message;
    }

    /**
     * Always answers '0','0' after the echoed byte.
     */
    private PinPadMessageBuilder handleExceptionFileCheck(ArrayList<Integer> message)
    {
      Log.d("PosMatePinPad", "Checking Exception File");
      PinPadMessageBuilder response = new PinPadMessageBuilder();
      response.appendChar('4');
      response.appendChar('3');
      response.appendByte(message.get(2).intValue());
      response.appendChar('0');
      response.appendChar('0');
      return response;
    }

    /**
     * Partial confirmation is used only for sales, and only when supported. No response gives
     * NoResult; server errors give Declined.
     */
    private ReaderMarker confirmSwipe()
    {
      List<ExtendedProperty> extendedProperties = new ArrayList<>();
      if (signature != null)
      {
        extendedProperties.add(new ExtendedProperty("signature-image", signature.toBase64()));
        extendedProperties.add(new ExtendedProperty("signature-image-media-type", "image/png"));
      }
      // Key mode picks the RSA key name or the DUKPT properties with the KSN saved by
      // authoriseSwipe.
      ExtendedProperty keyProperty;
      if (keyMode == 0) {
        keyProperty = new ExtendedProperty("rsakeyname", "thyronpilot");
      }
      else
      {
        extendedProperties.add(new ExtendedProperty("dukptproduct", "TR01"));
        keyProperty = new ExtendedProperty("dukptksn", dukptKsn);
      }
      extendedProperties.add(keyProperty);
      TransactionResult2 transactionResult;
      if ((properties.isPartialApprovalsAutoconfirmSupported()) && (transactionType == TransactionTypeEnum.SALE)) {
        transactionResult = requestSender.sendConfirmationOrPartial(authorisationResponse, iccTags, extendedProperties, extendedData, true);
      } else {
        transactionResult = requestSender.sendConfirmation(authorisationResponse, iccTags, extendedProperties, extendedData);
      }
      if (transactionResult == null)
      {
        errorCodes.add(TransactionErrorCode.NoResponseFromServer);
        return ReaderMarker.NoResult;
      }
      if (transactionResult.getErrors().size() > 0)
      {
        errorCodes.addAll(transactionResult.getErrors());
        return ReaderMarker.Declined;
      }
      return transactionResult.getStatus();
    }

    /**
     * Answers "47" messages in phases chosen by byte 2. '1' saves the message and asks for card
     * tags. '2' brings those tag values in the order asked; they are stored, and the decision
     * bytes of the saved '1' message pick the next tag list or a final answer. '3' carries the
     * final card data, which is confirmed, voided, held for a signature or authorised offline. Tag
     * lists end with lastTag appended after the if chain; branches that return early send no
     * closing tag.
     */
    private PinPadMessageBuilder handleChipCardResult(ArrayList<Integer> message)
    {
      Log.d("PosMatePinPad", "Processing Chip Card Result");
      PinPadMessageBuilder response = new PinPadMessageBuilder();
      response.appendChar('4');
      response.appendChar('7');
      int messageHeader = message.get(2).intValue();
      response.appendByte(messageHeader);
      String lastTag;
      if (messageHeader == 49)
      {
        lastChipMessage = message;
        // '2' introduces a list of tags to return, four characters each; one-byte tags are padded
        // with "00".
        response.appendChar('2');
        response.appendString("9F26");
        response.appendString("9F27");
        response.appendString("9F10");
        response.appendString("9F37");
        response.appendString("9F36");
        response.appendString("9500");
        response.appendString("9A00");
        response.appendString("9C00");
        response.appendString("9F02");
        response.appendString("5F2A");
        response.appendString("8200");
        response.appendString("9F1A");
        response.appendString("9F34");
        response.appendString("9F03");
        response.appendString("9B00");
        response.appendString("9F0D");
        response.appendString("9F0E");
        response.appendString("9F0F");
        response.appendString("9F12");
        response.appendString("5000");
        response.appendString("9F11");
        response.appendString("8A00");
        response.appendString("5A00");
        response.appendString("5F24");
        response.appendString("5F25");
        lastTag = "5F34";
      }
      else if (messageHeader == 50)
      {
        // Values arrive in the order of the '1' phase list, one per field; reordering one list
        // means reordering this parse.
        int index = 3;
        String dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9F26", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9F27", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9F10", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9F37", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9F36", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x95", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9A", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9C", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9F02", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x5F2A", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x82", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9F1A", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9F34", ICCTagValueType.AsciiHex, dataItem));
        byte[] cvm = CardEaseMobileUtils.hexToBytes(dataItem);
        boolean noCvm;
        // The first byte's low six bits give the method and the third byte its result. Methods 1
        // or 4 with result 2, methods 3 or 5 with any result but 1, and method 2 after an online
        // approval require a signature; method 31 counts as no CVM. Any length other than three
        // bytes leaves noCvm false.
        if (cvm.length == 3)
        {
          byte cvmMethod = (byte)(cvm[0] & 0x3F);
          if (((cvmMethod == 1) || (cvmMethod == 4)) && (cvm[2] == 2) || ((cvmMethod == 3) || (cvmMethod == 5)) && (cvm[2] != 1)) {
            signatureRequired = true;
          }
          if ((cvmMethod == 2) && (authOutcome == ReaderMarker.Approved)) {
            signatureRequired = true;
          }
          noCvm = cvmMethod == 31;
        }
        else
        {
          noCvm = false;
        }
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9F03", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9B", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9F0D", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9F0E", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x9F0F", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        // Preferred name, label and code table index arrive as three fields; none of them becomes
        // a tag.
        String preferredName = readField(message, index);
        index += preferredName.length() + 1;
        String labelData = readField(message, index);
        index += labelData.length() + 1;
        String codeTableIndex = readField(message, index);
        // The preferred name wins only when the code table index is "01" and the name is
        // non-empty; otherwise a non-empty label is used, else the label stays as it was.
        if ((codeTableIndex.equals("01")) && (preferredName != null) && (preferredName.length() > 0)) {
          applicationLabel = preferredName;
        } else if (labelData.length() > 0) {
          applicationLabel = labelData;
        }
        index += codeTableIndex.length() + 1;
        dataItem = readField(message, index);
        iccTags.add(new ICCTag("0x8A", ICCTagValueType.AsciiHex, dataItem));
        index += dataItem.length() + 1;
        iccPan = readField(message, index);
        int panLength = getMaskedPan(0).length();
        // Tag 5A stores only the last four characters of the masked PAN made with zero visible
        // digits.
        iccTags.add(new ICCTag("0x5A", ICCTagValueType.AsciiHex, getMaskedPan(0).substring(panLength - 4)));
        index += iccPan.length() + 1;
        index += readField(message, index).length() + 1;
        readField(message, index + readField(message, index).length() + 1);
        // Offsets in the saved '1' message: field 3 starts at 3 and is followed by a separator, so
        // with a 6-character field the card result is at 10, the authorisation flag at 11 and the
        // signature option at 12 when present.
        int resultIndex = readField(lastChipMessage, 3).length() + 1 + 3;
        int cardResult = lastChipMessage.get(resultIndex).intValue();
        int nextIndex = resultIndex + 1;
        int authorisationFlag = lastChipMessage.get(nextIndex).intValue();
        signatureOption = 48;
        // Default '0' (no signature step); '1' is forced when no CVM was performed and
        // configuration asks for a signature then, else the byte from the message is used if
        // present.
        if ((noCvm) && (properties.isSignatureCheckRequiredWhenNoCvm()))
        {
          signatureOption = 49;
        }
        else
        {
          int optionIndex = nextIndex + 1;
          if (optionIndex < lastChipMessage.size()) {
            signatureOption = lastChipMessage.get(optionIndex).intValue();
          }
        }
        // Full chip refunds ask for the card data list instead of deciding here; the refund is
        // authorised in phase '3'.
        if ((transactionType == TransactionTypeEnum.REFUND) && (!properties.isFullIccRefundsDisabled()))
        {
          response.appendChar('2');
          response.appendString("D700");
          if (keyMode == 1) {
            response.appendString("D800");
          }
          response.appendString("5F24");
          response.appendString("5F34");
          response.appendString("9F02");
          response.appendString("9F03");
          response.appendString("9F26");
          response.appendString("8200");
          response.appendString("9F36");
          response.appendString("9F37");
          response.appendString("9500");
          response.appendString("9C00");
          response.appendString("9F10");
          response.appendString("9F06");
          response.appendString("9F09");
          response.appendString("9F27");
          response.appendString("9F34");
          response.appendString("9F35");
          response.appendString("9B00");
          response.appendString("4F00");
          response.appendString("9F08");
          response.appendString("9F07");
          response.appendString("5F28");
          response.appendString("9F0D");
          response.appendString("9F0E");
          response.appendString("9F0F");
          response.appendString("9F33");
          response.appendString("9A00");
          lastTag = "8400";
        }
        else if ((cardResult == 48) || (cardResult == 49))
        {
          // Card result '0' approved or '1' declined is recorded first and can still be overturned
          // by a void or confirmation later.
          if (cardResult == 48) {
            transactionResult = TransactionResultEnum.Approved;
          } else if (cardResult == 49) {
            transactionResult = TransactionResultEnum.Declined;
          }
          // After an online approval, the cryptogram and card data tags are asked for; D800 closes
          // the list in key mode 1, and D700 closes it otherwise through the early return.
          if (authOutcome == ReaderMarker.Approved)
          {
            response.appendChar('2');
            response.appendString("9F26");
            response.appendString("9F27");
            response.appendString("9F10");
            response.appendString("9F36");
            response.appendString("9500");
            response.appendString("9B00");
            response.appendString("D700");
            if (keyMode != 1) {
              return response;
            }
            lastTag = "D800";
          }
          else
          {
            // Without online approval, only a card approval with flag '4' asks for the full list
            // for offline authorisation; any other combination ends with '0'.
            if ((cardResult != 48) || (authorisationFlag != 52))
            {
              response.appendChar('0');
              state = STATE_COMPLETED;
              return response;
            }
            response.appendChar('2');
            response.appendString("D700");
            if (keyMode == 1) {
              response.appendString("D800");
            }
            response.appendString("5F24");
            response.appendString("5F34");
            response.appendString("9F02");
            response.appendString("9F03");
            response.appendString("9F26");
            response.appendString("8200");
            response.appendString("9F36");
            response.appendString("9F37");
            response.appendString("9500");
            response.appendString("9C00");
            response.appendString("9F10");
            response.appendString("9F06");
            response.appendString("9F09");
            response.appendString("9F27");
            response.appendString("9F34");
            response.appendString("9F35");
            response.appendString("9B00");
            response.appendString("4F00");
            response.appendString("9F08");
            response.appendString("9F07");
            response.appendString("5F28");
            response.appendString("9F0D");
            response.appendString("9F0E");
            response.appendString("9F0F");
            response.appendString("9F33");
            response.appendString("9A00");
            lastTag = "8400";
          }
        }
        else if ((cardResult == 50) && (signatureOption == 48))
        {
          // Card result '2' with no signature step confirms the referral approval to the server at
          // once: Approved ends with '0', a declined notification records
          // VoiceReferralNotificationError, other results abort without that code.
          ReaderMarker result = sendVoiceReferralResult(VoiceReferralResult.Approved);
          if (result == ReaderMarker.Approved)
          {
            transactionResult = TransactionResultEnum.Approved;
            transactionState = TransactionStateEnum.Committed;
            response.appendChar('0');
            state = STATE_COMPLETED;
            resultDetermined = true;
            return response;
          }
          if (result != ReaderMarker.Declined)
          {
            response.appendChar('3');
            state = STATE_ABORTED;
            return response;
          }
          response.appendChar('3');
          fail(TransactionErrorCode.VoiceReferralNotificationError);
          return response;
        }
        else if ((cardResult == 50) && (signatureOption == 49))
        {
          // With a signature step the worker waits for the signature first and answers '0','1';
          // the referral is settled in handleSignatureResult.
          requestSignature();
          response.appendChar('0');
          response.appendChar('1');
          return response;
        }
        else if (cardResult == 51)
        {
          // Card result '3' reports the referral as declined and ends the job.
          sendVoiceReferralResult(VoiceReferralResult.Declined);
          transactionResult = TransactionResultEnum.Declined;
          response.appendChar('0');
          state = STATE_COMPLETED;
          resultDetermined = true;
          return response;
        }
        else
        {
          // Other card results are acknowledged without a status.
          return response;
        }
      }
      else if (messageHeader == 51)
      {
        // For sales, and for refunds when full chip refunds are disabled.
        if ((transactionType != TransactionTypeEnum.REFUND) || (!!properties.isFullIccRefundsDisabled()))
        {
          if (authOutcome == ReaderMarker.Approved)
          {
            // Online approval followed by a card decline leads to a void; its acceptance decides
            // Void or UnCommittedVoid.
            if (transactionResult != TransactionResultEnum.Approved)
            {
              transactionState = voidChip(message) == ReaderMarker.Approved ? TransactionStateEnum.Void : TransactionStateEnum.UnCommittedVoid;
              response.appendChar('0');
              state = STATE_COMPLETED;
            }
            else
            {
              // When a signature is due the final message is saved and '0','1' sent;
              // handleSignatureResult completes the job with it.
              if (signatureOption != 48)
              {
                requestSignature();
                response.appendChar('0');
                savedMessage = message;
                response.appendChar('1');
                return response;
              }
              if (confirmChip(message) == ReaderMarker.Approved) {
                transactionState = TransactionStateEnum.Committed;
              }
              response.appendChar('0');
              state = STATE_COMPLETED;
            }
          }
          else
          {
            if (signatureOption != 48)
            {
              requestSignature();
              response.appendChar('0');
              savedMessage = message;
              response.appendChar('1');
              return response;
            }
            // Not approved online: the final message goes to the server through
            // authoriseChipOffline, as an offline transaction for sales or a payment otherwise.
            ReaderMarker result = authoriseChipOffline(message);
            if (result == ReaderMarker.Approved)
            {
              transactionState = TransactionStateEnum.Committed;
              response.appendChar('0');
              state = STATE_COMPLETED;
            }
            else if (result == ReaderMarker.Declined)
            {
              response.appendChar('3');
              fail(TransactionErrorCode.OfflineIccAuthorisationError);
            }
            else
            {
              response.appendChar('3');
              state = STATE_ABORTED;
            }
          }
          // Only this sale branch marks the outcome settled; the refund paths below rely on the
          // completed state.
          resultDetermined = true;
          return response;
        }
        // Full chip refund: the byte at the card result offset of the saved '1' message chooses
        // the path; '0' authorises online, '1' declines, anything else fails with
        // InvalidPinpadRefundResult.
        int resultIndex = readField(lastChipMessage, 3).length() + 1 + 3;
        int pinOption = lastChipMessage.get(resultIndex).intValue();
        if (pinOption == 48)
        {
          ReaderMarker result = authoriseChipRefund(message);
          if (result == ReaderMarker.Approved)
          {
            transactionResult = TransactionResultEnum.Approved;
            transactionState = TransactionStateEnum.Committed;
            response.appendChar('0');
            state = STATE_COMPLETED;
            return response;
          }
          if (result == ReaderMarker.Declined)
          {
            transactionResult = TransactionResultEnum.Declined;
            response.appendChar('3');
            state = STATE_COMPLETED;
            return response;
          }
          response.appendChar('3');
          state = STATE_ABORTED;
          return response;
        }
        if (pinOption == 49)
        {
          transactionResult = TransactionResultEnum.Declined;
          response.appendChar('0');
          state = STATE_COMPLETED;
          return response;
        }
        response.appendChar('3');
        fail(TransactionErrorCode.InvalidPinpadRefundResult);
        return response;
      }
      else
      {
        response.appendChar('3');
        fail(TransactionErrorCode.UnexpectedRequestFromPinpad);
        return response;
      }
      // Closes the requested tag list.
      response.appendString(lastTag);
      return response;
    }

    /**
     * Voids the swipe transaction by its server reference, sending the signature and key
     * properties as confirmSwipe does.
     */
    private ReaderMarker voidSwipe()
    {
      List<ExtendedProperty> extendedProperties = new ArrayList<>();
      if (signature != null)
      {
        extendedProperties.add(new ExtendedProperty("signature-image", signature.toBase64()));
        extendedProperties.add(new ExtendedProperty("signature-image-media-type", "image/png"));
      }
      ExtendedProperty keyProperty;
      if (keyMode == 0) {
        keyProperty = new ExtendedProperty("rsakeyname", "thyronpilot");
      }
      else
      {
        extendedProperties.add(new ExtendedProperty("dukptproduct", "TR01"));
        keyProperty = new ExtendedProperty("dukptksn", dukptKsn);
      }
      extendedProperties.add(keyProperty);
      AuthorisationResponse transactionResult = requestSender.sendVoid(getTransactionId(), iccTags, extendedProperties, extendedData);
      if (transactionResult == null)
      {
        errorCodes.add(TransactionErrorCode.NoResponseFromServer);
        return ReaderMarker.NoResult;
      }
      if (transactionResult.getErrors().size() > 0)
      {
        errorCodes.addAll(transactionResult.getErrors());
        return ReaderMarker.Declined;
      }
      return transactionResult.getStatus();
    }

    /**
     * Parses a '3' phase message laid out as the full tag list: card data, in key mode 1 the
     * decrypted length, then the tags in list order, into a local tag list that is sent online as
     * a payment. Errors in the reply give Declined, otherwise the server status is returned.
     */
    private ReaderMarker authoriseChipRefund(ArrayList<Integer> message)
    {
      List<ExtendedProperty> extendedProperties = new ArrayList<>();
      List<ICCTag> iccTags = new ArrayList<>();
      int index = 3;
      String dataItem = readField(message, 3);
      ExtendedProperty keyProperty;
      if (keyMode == 0)
      {
        iccTags.add(new ICCTag("EncryptedCardDetails", ICCTagValueType.AsciiHex, dataItem));
        keyProperty = new ExtendedProperty("rsakeyname", "thyronpilot");
      }
      else
      {
        String trackData = dataItem;
        String ksn = "";
        int sepPos = trackData.indexOf(31);
        if (sepPos != -1)
        {
          trackData = trackData.substring(0, sepPos);
          if (sepPos + 1 < dataItem.length()) {
            ksn = dataItem.substring(sepPos + 1);
          }
        }
        iccTags.add(new ICCTag("EncryptedCardDetails", ICCTagValueType.AsciiHex, trackData));
        extendedProperties.add(new ExtendedProperty("dukptproduct", "TR01"));
        extendedProperties.add(new ExtendedProperty("dukptksn", ksn));

        // In key mode 1 the decrypted-length field follows the card data and its separator.
        index = 3 + (dataItem.length() + 1);
        dataItem = readField(message, index);
        keyProperty = new ExtendedProperty("decryptedcarddetailslength", dataItem);
      }
      extendedProperties.add(keyProperty);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x5F24", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x5F34", ICCTagValueType.AsciiHex, dataItem));
      // The card's override value is kept so the record can carry it.
      setOverrideValue(dataItem);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F02", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F03", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F26", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x82", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F36", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F37", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x95", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9C", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F10", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F06", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F09", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F27", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F34", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F35", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9B", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x4F", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F08", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F07", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      // Padded on the left with '0' to four characters, so "123" becomes "0123".
      iccTags.add(new ICCTag("0x5F28", ICCTagValueType.AsciiHex, CardEaseMobileUtils.padLeft(dataItem, '0', 4)));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F0D", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F0E", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F0F", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F33", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9A", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x84", ICCTagValueType.AsciiHex, dataItem));
      notifyProcessUpdate(ProcessUpdate.OnlineAuthorisation);
      // The request amount is the plain amount text here, with cashback sent separately.
      authorisationResponse = requestSender.sendPaymentTransaction(amountText, CardUtils.toDecimalString(amount), merchantReference, null, null, iccTags, transactionType, extendedProperties, false, false);
      if (authorisationResponse.getErrors().size() > 0)
      {
        errorCodes.addAll(authorisationResponse.getErrors());
        return ReaderMarker.Declined;
      }
      return authorisationResponse.getStatus();
    }

    /**
     * Same layout as authoriseChipRefund, with the signature image added when one is held.
     */
    private ReaderMarker authoriseChipOffline(ArrayList<Integer> message)
    {
      List<ExtendedProperty> extendedProperties = new ArrayList<>();
      List<ICCTag> iccTags = new ArrayList<>();
      int index = 3;
      String dataItem = readField(message, 3);
      ExtendedProperty keyProperty;
      if (keyMode == 0)
      {
        iccTags.add(new ICCTag("EncryptedCardDetails", ICCTagValueType.AsciiHex, dataItem));
        keyProperty = new ExtendedProperty("rsakeyname", "thyronpilot");
      }
      else
      {
        String trackData = dataItem;
        String ksn = "";
        int sepPos = trackData.indexOf(31);
        if (sepPos != -1)
        {
          trackData = trackData.substring(0, sepPos);
          if (sepPos + 1 < dataItem.length()) {
            ksn = dataItem.substring(sepPos + 1);
          }
        }
        iccTags.add(new ICCTag("EncryptedCardDetails", ICCTagValueType.AsciiHex, trackData));
        extendedProperties.add(new ExtendedProperty("dukptproduct", "TR01"));
        extendedProperties.add(new ExtendedProperty("dukptksn", ksn));

        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        keyProperty = new ExtendedProperty("decryptedcarddetailslength", dataItem);
      }
      extendedProperties.add(keyProperty);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x5F24", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x5F34", ICCTagValueType.AsciiHex, dataItem));
      setOverrideValue(dataItem);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F02", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F03", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F26", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x82", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F36", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F37", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x95", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9C", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F10", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F06", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F09", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F27", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F34", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F35", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9B", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x4F", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F08", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F07", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x5F28", ICCTagValueType.AsciiHex, CardEaseMobileUtils.padLeft(dataItem, '0', 4)));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F0D", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F0E", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F0F", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F33", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9A", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x84", ICCTagValueType.AsciiHex, dataItem));
      if (signature != null)
      {
        extendedProperties.add(new ExtendedProperty("signature-image", signature.toBase64()));
        extendedProperties.add(new ExtendedProperty("signature-image-media-type", "image/png"));
      }
      // Sales go as offline transactions; other types as payments.
      if (transactionType == TransactionTypeEnum.SALE) {
        authorisationResponse = requestSender.sendOfflineTransaction(CardUtils.addToNumber(amountText, amount), CardUtils.toDecimalString(amount), merchantReference, iccTags, extendedProperties, false, false);
      } else {
        authorisationResponse = requestSender.sendPaymentTransaction(CardUtils.addToNumber(amountText, amount), CardUtils.toDecimalString(amount), merchantReference, null, null, iccTags, transactionType, extendedProperties, false, false);
      }
      if (authorisationResponse.getErrors().size() > 0)
      {
        errorCodes.addAll(authorisationResponse.getErrors());
        return ReaderMarker.Declined;
      }
      return authorisationResponse.getStatus();
    }

    /**
     * Payload "411", process type, then the POS entry code, which must be two characters unless
     * the process type is "1"; for type "1" a null code adds nothing.
     */
    private PinPadMessageBuilder buildStartTransactionRequest()
      throws MissingDataException
    {
      Log.d("PosMatePinPad", "Starting Transaction with PIN Pad");
      PinPadMessageBuilder message = new PinPadMessageBuilder();
      message.appendChar('4');
      message.appendChar('1');
      message.appendChar('1');
      String tmsType = properties.getProcessType();
      if (tmsType != null) {
        message.appendString(tmsType);
      } else {
        throw new MissingDataException();
      }
      String tmsCode = properties.getPosModeEntryCode();
      if ((tmsType.equals("1")) || ((tmsCode != null) && (tmsCode.length() == 2))) {
        message.appendString(tmsCode);
      } else {
        throw new MissingDataException();
      }
      return message;
    }

    /**
     * Parses a '3' message in the order of the post-approval list (9F26, 9F27, 9F10, 9F36, 95, 9B,
     * card data and in key mode 1 its length) and sends a confirmation, or one allowing partial
     * approval for sales when supported.
     */
    private ReaderMarker confirmChip(ArrayList<Integer> message)
    {
      List<ExtendedProperty> extendedProperties = new ArrayList<>();
      List<ICCTag> iccTags = new ArrayList<>();
      int index = 3;
      String dataItem = readField(message, 3);
      iccTags.add(new ICCTag("0x9F26", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F27", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F10", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F36", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x95", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9B", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      if (keyMode == 0)
      {
        iccTags.add(new ICCTag("EncryptedCardDetails", ICCTagValueType.AsciiHex, dataItem));
        extendedProperties.add(new ExtendedProperty("rsakeyname", "thyronpilot"));
      }
      else
      {
        String trackData = dataItem;
        String ksn = "";
        int sepPos = trackData.indexOf(31);
        if (sepPos != -1)
        {
          trackData = trackData.substring(0, sepPos);
          if (sepPos + 1 < dataItem.length()) {
            ksn = dataItem.substring(sepPos + 1);
          }
        }
        iccTags.add(new ICCTag("EncryptedCardDetails", ICCTagValueType.AsciiHex, trackData));
        extendedProperties.add(new ExtendedProperty("dukptproduct", "TR01"));
        extendedProperties.add(new ExtendedProperty("dukptksn", ksn));

        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        extendedProperties.add(new ExtendedProperty("decryptedcarddetailslength", dataItem));
      }
      if (signature != null)
      {
        extendedProperties.add(new ExtendedProperty("signature-image", signature.toBase64()));
        extendedProperties.add(new ExtendedProperty("signature-image-media-type", "image/png"));
      }
      TransactionResult2 transactionResult;
      if ((properties.isPartialApprovalsAutoconfirmSupported()) && (transactionType == TransactionTypeEnum.SALE)) {
        transactionResult = requestSender.sendConfirmationOrPartial(authorisationResponse, iccTags, extendedProperties, null, true);
      } else {
        transactionResult = requestSender.sendConfirmation(authorisationResponse, iccTags, extendedProperties, null);
      }
      if (transactionResult.getErrors().size() > 0)
      {
        errorCodes.addAll(transactionResult.getErrors());
        return ReaderMarker.Declined;
      }
      return transactionResult.getStatus();
    }

    /**
     * True only when the receive thread signals 6 within 3 seconds; 21, 4 and a timeout (0) all
     * give false.
     */
    private boolean awaitAck()
      throws PinPadException, InterruptedException
    {
      return responseWaiter.await() == 6;
    }

    /**
     * Same parse as confirmChip, sent as a void of the server reference.
     */
    private ReaderMarker voidChip(ArrayList<Integer> message)
    {
      List<ExtendedProperty> extendedProperties = new ArrayList<>();
      List<ICCTag> iccTags = new ArrayList<>();
      int index = 3;
      String dataItem = readField(message, 3);
      iccTags.add(new ICCTag("0x9F26", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F27", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F10", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F36", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x95", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9B", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      if (keyMode == 0)
      {
        iccTags.add(new ICCTag("EncryptedCardDetails", ICCTagValueType.AsciiHex, dataItem));
        extendedProperties.add(new ExtendedProperty("rsakeyname", "thyronpilot"));
      }
      else
      {
        String trackData = dataItem;
        String ksn = "";
        int sepPos = trackData.indexOf(31);
        if (sepPos != -1)
        {
          trackData = trackData.substring(0, sepPos);
          if (sepPos + 1 < dataItem.length()) {
            ksn = dataItem.substring(sepPos + 1);
          }
        }
        iccTags.add(new ICCTag("EncryptedCardDetails", ICCTagValueType.AsciiHex, trackData));
        extendedProperties.add(new ExtendedProperty("dukptproduct", "TR01"));
        extendedProperties.add(new ExtendedProperty("dukptksn", ksn));

        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        extendedProperties.add(new ExtendedProperty("decryptedcarddetailslength", dataItem));
      }
      if (signature != null)
      {
        extendedProperties.add(new ExtendedProperty("signature-image", signature.toBase64()));
        extendedProperties.add(new ExtendedProperty("signature-image-media-type", "image/png"));
      }
      TransactionResult2 transactionResult = requestSender.sendVoid(getTransactionId(), iccTags, extendedProperties, null);
      if (transactionResult.getErrors().size() > 0)
      {
        errorCodes.addAll(transactionResult.getErrors());
        return ReaderMarker.Declined;
      }
      return transactionResult.getStatus();
    }

    private String getTransactionId()
    {
      // Null before any server reply, so void requests made before authorisation carry no
      // reference.
      if (authorisationResponse != null) {
        return authorisationResponse.getReference();
      }
      return null;
    }

    /**
     * Walks a saved chip authorisation request, laid out as authoriseChip reads it, keeping only
     * 9F26, 9F36, 95, 9F10, 9F27 and 9B. The reads between them step past 5F24, 5F34, 9F02, 9F03,
     * 82, 9F37, 9C, 9F06, 9F09, 9F34, 9F35 and the fields after 9B. The void also carries the
     * online PIN properties when both were read.
     */
    private ReaderMarker voidChipOnlinePin(ArrayList<Integer> message)
    {
      List<ExtendedProperty> extendedProperties = new ArrayList<>();
      List<ICCTag> iccTags = new ArrayList<>();
      int index = 3;
      String dataItem = readField(message, 3);
      ExtendedProperty keyProperty;
      if (keyMode == 0)
      {
        iccTags.add(new ICCTag("EncryptedCardDetails", ICCTagValueType.AsciiHex, dataItem));
        keyProperty = new ExtendedProperty("rsakeyname", "thyronpilot");
      }
      else
      {
        String trackData = dataItem;
        String ksn = "";
        int sepPos = trackData.indexOf(31);
        if (sepPos != -1)
        {
          trackData = trackData.substring(0, sepPos);
          if (sepPos + 1 < dataItem.length()) {
            ksn = dataItem.substring(sepPos + 1);
          }
        }
        iccTags.add(new ICCTag("EncryptedCardDetails", ICCTagValueType.AsciiHex, trackData));
        extendedProperties.add(new ExtendedProperty("dukptproduct", "TR01"));
        extendedProperties.add(new ExtendedProperty("dukptksn", ksn));

        index += dataItem.length() + 1;
        dataItem = readField(message, index);
        keyProperty = new ExtendedProperty("decryptedcarddetailslength", dataItem);
      }
      extendedProperties.add(keyProperty);
      if ((onlinePinBlock.length() > 0) && (onlinePinKsn.length() > 0))
      {
        extendedProperties.add(new ExtendedProperty("onlinepin-type", "dukpt"));
        extendedProperties.add(new ExtendedProperty("onlinepin-product", "TR01"));
        extendedProperties.add(new ExtendedProperty("onlinepin-block", onlinePinBlock));
        extendedProperties.add(new ExtendedProperty("onlinepin-dukptksn", onlinePinKsn));
      }
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F26", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F36", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x95", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F10", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F27", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9B", ICCTagValueType.AsciiHex, dataItem));
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      TransactionResult2 transactionResult = requestSender.sendVoid(getTransactionId(), iccTags, extendedProperties, null);
      if (transactionResult.getErrors().size() > 0)
      {
        errorCodes.addAll(transactionResult.getErrors());
        return ReaderMarker.Declined;
      }
      return transactionResult.getStatus();
    }

    private String getReference()
    {
      if (authorisationResponse != null) {
        return authorisationResponse.getReference();
      }
      return null;
    }

    /**
     * Answers "46" requests. Byte 2 '1' is the first request: it supplies cashback and online PIN
     * data, and the reply asks for the tag list ending 5000. '2' carries that list's values: after
     * the limit check they go online through authoriseChip, and the reply passes the result back
     * to the card. Other values answer '3' with UnexpectedRequestFromPinpad.
     */
    private PinPadMessageBuilder handleChipCardRequest(ArrayList<Integer> message)
      throws MalformedResponseException
    {
      Log.d("PosMatePinPad", "Processing Chip Card Request");
      PinPadMessageBuilder response = new PinPadMessageBuilder();
      response.appendChar('4');
      response.appendChar('6');
      // Stays MODE_DECLINED (2) unless the response code is accepted as it is or the ID check
      // passes.
      int reportedResult = PinPadResponse.MODE_DECLINED;
      int authorisationResult = message.get(2).intValue();
      response.appendByte(authorisationResult);
      String lastItem;
      if (authorisationResult != 49)
      {
        if (authorisationResult != 50)
        {
          errorCodes.add(TransactionErrorCode.UnexpectedRequestFromPinpad);
          response.appendChar('3');
          return response;
        }
        // Same limit rule as swipe: -1 disables it.
        if ((properties.getMaximumAmount() != -1) && (Long.parseLong(amountText) + amount > properties.getMaximumAmount()))
        {
          errorCodes.add(TransactionErrorCode.AmountTooLarge);
          response.appendChar('3');
          return response;
        }
        PinPadResponse pinPadResponse = authoriseChip(message);
        // Kept so an abort can void this authorisation through voidChipOnlinePin.
        savedRequest = message;
        int pinStatus = pinPadResponse.getStatus();
        // A server error replies '3'. RESULT_NONE, as after a simulated comms failure, replies
        // "00" with nothing more.
        if (pinStatus == PinPadResponse.RESULT_ERROR)
        {
          response.appendChar('3');
          return response;
        }
        response.appendChar('0');
        response.appendString(String.valueOf(pinStatus));
        if (pinStatus == PinPadResponse.RESULT_NONE) {
          return response;
        }
        // The full reply is '0', the status digit (1 or 2), the mode digit, the two-character
        // response code, separator, issuer data up to 32 hex characters, separator, script data up
        // to 256 hex characters. Any value out of range throws MalformedResponseException.
        int authResult = pinPadResponse.getMode();
        switch (authResult)
        {
        case PinPadResponse.MODE_APPROVED: 
          authOutcome = ReaderMarker.Approved;
          break;
        case PinPadResponse.MODE_DECLINED: 
          authOutcome = ReaderMarker.Declined;
          break;
        case PinPadResponse.MODE_REFERRAL: 
          authOutcome = ReaderMarker.VoiceReferral;
        }
        String responseCode = pinPadResponse.getPrimaryData();
        if ((responseCode.length() <= 0) || (responseCode.length() > 2) || (!CardEaseMobileUtils.isAlphanumeric(responseCode))) {
          throw new MalformedResponseException();
        }
        // Code "08" pauses the worker for ID verification: verified becomes "00" with the server's
        // mode, refused becomes "05" with mode 2.
        if (responseCode.equals("08"))
        {
          waitForIdVerification();
          if (!idVerified)
          {
            responseCode = "05";
          }
          else
          {
            responseCode = "00";
            reportedResult = authResult;
          }
        }
        else
        {
          reportedResult = authResult;
        }
        response.appendString(String.valueOf(reportedResult));
        response.appendString(responseCode);
        response.appendSeparator();
        if (authOutcome == ReaderMarker.VoiceReferral)
        {
          notifyProcessUpdate(ProcessUpdate.VoiceReferralStarted);
          notifyStatus(false, referralNumber, false);
        }
        String authInfo = pinPadResponse.getSecondaryData();
        if ((authInfo.length() > 32) || (!CardEaseMobileUtils.isHexString(authInfo))) {
          throw new MalformedResponseException();
        }
        response.appendString(authInfo);
        response.appendSeparator();
        lastItem = pinPadResponse.getTertiaryData();
        if ((lastItem.length() > 256) || (!CardEaseMobileUtils.isHexString(lastItem))) {
          throw new MalformedResponseException();
        }
      }
      else
      {
        // Cashback sits after field 3, its separator and two more bytes: with a 10-character field
        // 3 it starts at 16.
        int index = readField(message, 3).length() + 6;
        String cashbackField = readField(message, index);
        if (cashbackField.length() > 0) {
          amount = Long.parseLong(cashbackField);
        }
        index += cashbackField.length() + 1;
        // The PIN block ends at 0x1F and its KSN at the next 0x1C.
        onlinePinBlock = readField(message, index, '\u001f');
        onlinePinKsn = readField(message, index + onlinePinBlock.length() + 1);
        response.appendChar('2');
        response.appendString("D700");
        if (keyMode == 1) {
          response.appendString("D800");
        }
        response.appendString("5F24");
        response.appendString("5F34");
        response.appendString("9F02");
        response.appendString("9F03");
        response.appendString("9F26");
        response.appendString("8200");
        response.appendString("9F36");
        response.appendString("9F37");
        response.appendString("9500");
        response.appendString("9C00");
        response.appendString("9F10");
        response.appendString("9F06");
        response.appendString("9F09");
        response.appendString("9F27");
        response.appendString("9F34");
        response.appendString("9F35");
        response.appendString("9B00");
        response.appendString("4F00");
        response.appendString("9F08");
        response.appendString("9F07");
        response.appendString("5F28");
        response.appendString("9F0D");
        response.appendString("9F0E");
        response.appendString("9F0F");
        response.appendString("9F33");
        response.appendString("9A00");
        response.appendString("8400");
        response.appendString("5F2A");
        response.appendString("9F42");
        lastItem = "5000";
      }
      response.appendString(lastItem);
      return response;
    }

    private String getAuthCode()
    {
      if (authorisationResponse != null) {
        return authorisationResponse.getAuthCode();
      }
      return null;
    }

    /**
     * Parses a '2' request in the order of the list handleChipCardRequest asked for, adds location
     * and online PIN properties, and sends a payment. The reply becomes a PinPadResponse: status 1
     * when the acquirer or card acceptor authorised, else 2; tag 8A as ASCII primary data, tag 91
     * and issuer script data as secondary and tertiary data; mode from the server status.
     */
    private PinPadResponse authoriseChip(ArrayList<Integer> message)
    {
      List<ExtendedProperty> extendedProperties = new ArrayList<>();
      List<ICCTag> iccTags = new ArrayList<>();
      String rawData = readField(message, 3);
      int index;
      if (keyMode == 0)
      {
        iccTags.add(new ICCTag("EncryptedCardDetails", ICCTagValueType.AsciiHex, rawData));
        extendedProperties.add(new ExtendedProperty("rsakeyname", "thyronpilot"));
        index = 3;
      }
      else
      {
        String ksn = "";
        String encryptedPayload = rawData;
        int fsSeparator = rawData.indexOf(31);
        if (fsSeparator != -1)
        {
          encryptedPayload = rawData.substring(0, fsSeparator);
          if (fsSeparator + 1 < rawData.length()) {
            ksn = rawData.substring(fsSeparator + 1);
          }
        }
        iccTags.add(new ICCTag("EncryptedCardDetails", ICCTagValueType.AsciiHex, encryptedPayload));
        extendedProperties.add(new ExtendedProperty("dukptproduct", "TR01"));
        extendedProperties.add(new ExtendedProperty("dukptksn", ksn));

        // In key mode 1 the decrypted-length field follows the card data, and the tag fields start
        // after it.
        index = rawData.length() + 1 + 3;
        rawData = readField(message, index);
        extendedProperties.add(new ExtendedProperty("decryptedcarddetailslength", rawData));
      }
      location = CardEaseMobile.getInstance().getLocation();
      if ((onlinePinBlock.length() > 0) && (onlinePinKsn.length() > 0))
      {
        extendedProperties.add(new ExtendedProperty("onlinepin-type", "dukpt"));
        extendedProperties.add(new ExtendedProperty("onlinepin-product", "TR01"));
        extendedProperties.add(new ExtendedProperty("onlinepin-block", onlinePinBlock));
        extendedProperties.add(new ExtendedProperty("onlinepin-dukptksn", onlinePinKsn));
      }
      for (ExtendedProperty extendedProperty : buildLocationProperties(location)) {
        extendedProperties.add(extendedProperty);
      }
      index += rawData.length() + 1;
      String dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x5F24", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x5F34", ICCTagValueType.AsciiHex, dataItem));
      setOverrideValue(dataItem);

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F02", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F03", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F26", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x82", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F36", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F37", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x95", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9C", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F10", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F06", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F09", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F27", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F34", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F35", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9B", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x4F", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F08", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F07", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x5F28", ICCTagValueType.AsciiHex, CardEaseMobileUtils.padLeft(dataItem, '0', 4)));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F0D", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F0E", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F0F", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F33", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9A", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x84", ICCTagValueType.AsciiHex, dataItem));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x5F2A", ICCTagValueType.AsciiHex, CardEaseMobileUtils.padLeft(dataItem, '0', 4)));

      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      iccTags.add(new ICCTag("0x9F42", ICCTagValueType.AsciiHex, CardEaseMobileUtils.padLeft(dataItem, '0', 4)));

      // A non-empty last field sets the application label.
      index += dataItem.length() + 1;
      dataItem = readField(message, index);
      if (dataItem.length() > 0) {
        applicationLabel = dataItem;
      }
      PinPadResponse pinPadResponse = new PinPadResponse();
      pinPadResponse.setStatus(PinPadResponse.RESULT_NONE);
      // A simulated failure returns RESULT_NONE without a server call.
      if (properties.isSimulateCommsFailure()) {
        return pinPadResponse;
      }
      notifyProcessUpdate(ProcessUpdate.OnlineAuthorisation);
      authorisationResponse = requestSender.sendPaymentTransaction(amountText, CardUtils.toDecimalString(amount), merchantReference, null, null, iccTags, transactionType, extendedProperties, false, false);
      if (authorisationResponse.getErrors().size() > 0)
      {
        errorCodes.addAll(authorisationResponse.getErrors());
        pinPadResponse.setStatus(PinPadResponse.RESULT_ERROR);
        return pinPadResponse;
      }
      AuthorisationEntity authorisationEntity = authorisationResponse.getAuthorisationEntity();
      // The authorising entity picks status 1 or 2, which is sent to the PIN pad as a digit.
      if ((authorisationEntity == AuthorisationEntity.Acquirer) || (authorisationEntity == AuthorisationEntity.CardAcceptor)) {
        pinPadResponse.setStatus(1);
      } else {
        pinPadResponse.setStatus(2);
      }
      List<ICCTag> tags = authorisationResponse.getIccTags();
      for (int i = 0; i < tags.size(); i++)
      {
        ICCTag tag = tags.get(i);
        if (tag.getID().equalsIgnoreCase("0x8A")) {
          pinPadResponse.setPrimaryData(CardEaseMobileUtils.hexToAsciiString(tag.getValue()));
        } else if (tag.getID().equalsIgnoreCase("0x91")) {
          pinPadResponse.setSecondaryData(tag.getValue());
        } else if (tag.getID().equalsIgnoreCase("IssuerScriptData")) {
          pinPadResponse.setTertiaryData(tag.getValue());
        }
      }
      ReaderMarker transactionResult = authorisationResponse.getStatus();
      if (transactionResult == ReaderMarker.Approved) {
        pinPadResponse.setMode(PinPadResponse.MODE_APPROVED);
      } else if ((transactionResult == ReaderMarker.VoiceReferral) && (transactionType == TransactionTypeEnum.SALE)) {
        referralNumber = authorisationResponse.getVoiceReferralTelephoneNumber();
        pinPadResponse.setMode(PinPadResponse.MODE_REFERRAL);
      } else {
        pinPadResponse.setMode(PinPadResponse.MODE_DECLINED);
        // A decline without a two-character response code is sent as "05".
        if (pinPadResponse.getPrimaryData().length() != 2) {
          pinPadResponse.setPrimaryData("05");
        }
      }
      // An approval or referral stops location updates.
      if ((transactionResult == ReaderMarker.Approved) || (transactionResult == ReaderMarker.VoiceReferral)) {
        CardEaseMobile.getInstance().stopUpdatingLocation();
      }
      return pinPadResponse;
    }

    /**
     * The card's override value first, then the server's issue number, else null.
     */
    private String getOverrideValue()
    {
      if (overrideValue != null) {
        return overrideValue;
      }
      if (authorisationResponse != null) {
        return authorisationResponse.getIssueNumber();
      }
      return null;
    }

    /**
     * Answers the "42" card data request with terminal parameters for the application identified
     * in field 3. Status '0', a new transaction time, a type digit ('2' refund, '0' otherwise),
     * '0', the amount and two separators start the reply, then scheme and application values
     * follow. Missing scheme values raise MissingCardDetailsException, application values
     * MissingCardDataException, risk values MissingDataException; handleRequest maps each to an
     * error reply.
     */
    private PinPadMessageBuilder handleChipCardData(ArrayList<Integer> message)
      throws MissingDataException, MissingCardDetailsException, MissingCardDataException
    {
      Log.d("PosMatePinPad", "Retrieving Chip Card Data");
      cardEntryMode = PaymentMethod.ICC;
      PinPadMessageBuilder response = new PinPadMessageBuilder();
      response.appendChar('4');
      response.appendChar('2');
      response.appendByte(message.get(2).intValue());
      cardIdentifier = readField(message, 3);
      response.appendChar('0');
      // The transaction time is reset when the card is read, replacing the start time for chip
      // records.
      transactionTime = new Date();
      response.appendDate(transactionTime);
      if (transactionType == TransactionTypeEnum.REFUND) {
        response.appendChar('2');
      } else {
        response.appendChar('0');
      }
      response.appendChar('0');
      response.appendString(amountText);
      response.appendSeparator();
      response.appendSeparator();
      String schemeReference = properties.getAcquirerIdentifierFor(cardIdentifier);
      if (schemeReference == null) {
        throw new MissingCardDetailsException();
      }
      response.appendString(schemeReference);
      response.appendSeparator();
      String schemeName = properties.getCardSchemeNameForAid(cardIdentifier);
      if (schemeName == null) {
        throw new MissingCardDetailsException();
      }
      cardSchemeName = schemeName;
      response.appendString(schemeName);
      String schemeId = properties.getCardSchemeIdForAid(cardIdentifier);
      if (schemeId == null) {
        throw new MissingCardDetailsException();
      }
      cardSchemeId = schemeId;
      response.appendString(schemeId);
      response.appendSeparator();
      String applicationVersion = properties.getApplicationVersionFor(cardIdentifier);
      if (applicationVersion == null) {
        throw new MissingCardDataException();
      }
      response.appendString(applicationVersion);
      String tacDefault = properties.getTacDefaultFor(cardIdentifier);
      if (tacDefault == null) {
        throw new MissingCardDataException();
      }
      response.appendString(tacDefault);
      String tacDenial = properties.getTacDenialFor(cardIdentifier);
      if (tacDenial == null) {
        throw new MissingCardDataException();
      }
      response.appendString(tacDenial);
      String tacOnline = properties.getTacOnlineFor(cardIdentifier);
      if (tacOnline == null) {
        throw new MissingCardDataException();
      }
      response.appendString(tacOnline);
      response.appendString(properties.getRandomTargetPercentage(cardIdentifier));
      response.appendSeparator();
      response.appendString(properties.getMaxRandomTargetPercentage(cardIdentifier));
      response.appendSeparator();
      String threshold = properties.getRandomThresholdValue(cardIdentifier);
      if (threshold == null) {
        throw new MissingDataException();
      }
      response.appendString(threshold);
      response.appendSeparator();
      String floorLimit = properties.getFloorLimit(cardIdentifier);
      if (floorLimit == null) {
        throw new MissingDataException();
      }
      response.appendString(floorLimit);
      response.appendSeparator();
      String defaultDdol = properties.getDdol(cardIdentifier);
      if (defaultDdol == null) {
        throw new MissingDataException();
      }
      response.appendString(defaultDdol);
      response.appendSeparator();
      String defaultTdol = properties.getTdol(cardIdentifier);
      if (defaultTdol == null) {
        throw new MissingDataException();
      }
      response.appendString(defaultTdol);
      response.appendSeparator();
      response.appendString(properties.getTerminalRiskManagementData(cardIdentifier));
      response.appendSeparator();
      response.appendString(properties.getForceOnlineFor(cardIdentifier));
      response.appendSeparator();
      response.appendString(properties.getTerminalCapabilities());
      response.appendSeparator();
      response.appendString(CardEaseMobileProperties.fetch().getConstraintChecks());
      return response;
    }

    /**
     * Maps the two-character code in bytes 3 and 4 to an error, with PinPadTransactionTerminated
     * for unknown codes, aborts the job and acknowledges with '0'. The loop in run still sends
     * this reply before it sees the aborted state.
     */
    private PinPadMessageBuilder handleTransactionTerminated(ArrayList<Integer> message)
    {
      char[] errorCodeChars = new char[2];
      errorCodeChars[0] = ((char)message.get(3).intValue());
      errorCodeChars[1] = ((char)message.get(4).intValue());
      String errorCode = new String(errorCodeChars);
      TransactionErrorCode error = TransactionErrorCode.PinPadTransactionTerminated;
      if (errorCode.equals("01"))
      {
        Log.d("PosMatePinPad", "(Chip) Application Selection Failure");
        error = TransactionErrorCode.ChipApplicationSelectionFailure;
      }
      else if (errorCode.equals("02"))
      {
        Log.d("PosMatePinPad", "(Chip) Initiate Application Processing Failure");
        error = TransactionErrorCode.ChipInitiateApplicationProcessingFailure;
      }
      else if (errorCode.equals("03"))
      {
        Log.d("PosMatePinPad", "(Chip) Read Application Data Failure");
        error = TransactionErrorCode.ChipReadApplicationDataFailure;
      }
      else if (errorCode.equals("04"))
      {
        Log.d("PosMatePinPad", "(Chip) Offline Data Authentication Failure");
        error = TransactionErrorCode.ChipOfflineDataAuthenticationFailure;
      }
      else if (errorCode.equals("05"))
      {
        Log.d("PosMatePinPad", "(Chip) Process Restrictions Failure");
        error = TransactionErrorCode.ChipProcessRestrictionsFailure;
      }
      else if (errorCode.equals("06"))
      {
        Log.d("PosMatePinPad", "(Chip) Terminal Risk Management Failure");
        error = TransactionErrorCode.ChipTerminalRiskManagementFailure;
      }
      else if (errorCode.equals("07"))
      {
        Log.d("PosMatePinPad", "(Chip) Cardholder Verification Method Failure");
        error = TransactionErrorCode.ChipCardholderVerificationMethodFailure;
      }
      else if (errorCode.equals("08"))
      {
        Log.d("PosMatePinPad", "(Chip) Terminal Action Analysis Failure");
        error = TransactionErrorCode.ChipTerminalActionAnalysisFailure;
      }
      else if (errorCode.equals("09"))
      {
        Log.d("PosMatePinPad", "(Chip) Card Action Analysis Failure");
        error = TransactionErrorCode.ChipCardActionAnalysisFailure;
      }
      else if (errorCode.equals("10"))
      {
        Log.d("PosMatePinPad", "(Chip) Completion Failure");
        error = TransactionErrorCode.ChipCompletionFailure;
      }
      else if (errorCode.equals("11"))
      {
        Log.d("PosMatePinPad", "(EPOS) Transaction Terminated");
        error = TransactionErrorCode.EposTransactionTerminated;
      }
      else if (errorCode.equals("12"))
      {
        Log.d("PosMatePinPad", "(Chip) No Answer To Reset");
        error = TransactionErrorCode.ChipNoAnswerToReset;
      }
      else if (errorCode.equals("13"))
      {
        Log.d("PosMatePinPad", "(Swipe) Read Failure");
        error = TransactionErrorCode.SwipeReadFailure;
      }
      else if (errorCode.equals("14"))
      {
        Log.d("PosMatePinPad", "(Chip) Card Removed");
        error = TransactionErrorCode.ChipCardRemoved;
      }
      else if (errorCode.equals("15"))
      {
        Log.d("PosMatePinPad", "(PosMate) User Cancelled");
        error = TransactionErrorCode.PinPadUserCancelled;
      }
      else if (errorCode.equals("16"))
      {
        Log.d("PosMatePinPad", "(Chip) No Supported Applications");
        error = TransactionErrorCode.ChipNoSupportedApplications;
      }
      else if (errorCode.equals("17"))
      {
        Log.d("PosMatePinPad", "(Chip) Card Blocked");
        error = TransactionErrorCode.ChipCardBlocked;
      }
      else if (errorCode.equals("18"))
      {
        Log.d("PosMatePinPad", "(Chip) Read Failure");
        error = TransactionErrorCode.ChipReadFailure;
      }
      else if (errorCode.equals("19"))
      {
        Log.d("PosMatePinPad", "(PosMate) Cardholder Action Timed Out");
        error = TransactionErrorCode.CardHolderActionTimedOut;
      }
      else if (errorCode.equals("20"))
      {
        Log.d("PosMatePinPad", "(PosMate) DUKPT Key Failure");
        error = TransactionErrorCode.PinpadDukptKeyFailure;
      }
      fail(error);
      PinPadMessageBuilder response = new PinPadMessageBuilder();
      response.appendChar('4');
      response.appendChar('8');
      response.appendByte(message.get(2).intValue());
      response.appendChar('0');
      return response;
    }

    /**
     * Turns a two-character event into a process update and always acknowledges with '0'; unknown
     * pairs are acknowledged without any notification.
     */
    private PinPadMessageBuilder handleProcessUpdate(ArrayList<Integer> message)
    {
      PinPadMessageBuilder response = new PinPadMessageBuilder();
      response.appendChar('4');
      response.appendChar('9');
      response.appendByte(message.get(2).intValue());
      char event1 = (char)message.get(3).intValue();
      char event2 = (char)message.get(4).intValue();
      ProcessUpdate update;
      if ((event1 == 'A') && (event2 == '0'))
      {
        Log.d("PosMatePinPad", "Card Entry Prompted");
        update = ProcessUpdate.CardEntryPrompted;
      }
      else if ((event1 == 'A') && (event2 == '1'))
      {
        Log.d("PosMatePinPad", "Smartcard Inserted");
        update = ProcessUpdate.SmartcardInserted;
      }
      else if ((event1 == 'A') && (event2 == '2'))
      {
        Log.d("PosMatePinPad", "Smartcard Remove Prompted");
        update = ProcessUpdate.SmartcardRemovePrompted;
      }
      else if ((event1 == 'A') && (event2 == '3'))
      {
        Log.d("PosMatePinPad", "Smartcard Removed");
        update = ProcessUpdate.SmartcardRemoved;
      }
      else if ((event1 == 'A') && (event2 == '4'))
      {
        Log.d("PosMatePinPad", "Card Entry Bypassed");
        update = ProcessUpdate.CardEntryBypassed;
      }
      else if ((event1 == 'A') && (event2 == '5'))
      {
        Log.d("PosMatePinPad", "Card Entry Timed Out");
        update = ProcessUpdate.CardEntryTimedOut;
      }
      else if ((event1 == 'A') && (event2 == '6'))
      {
        Log.d("PosMatePinPad", "Card Entry Aborted");
        update = ProcessUpdate.CardEntryAborted;
      }
      else if ((event1 == 'A') && (event2 == '7'))
      {
        Log.d("PosMatePinPad", "Card Swiped");
        update = ProcessUpdate.CardSwiped;
      }
      else if ((event1 == 'A') && (event2 == '8'))
      {
        Log.d("PosMatePinPad", "Card Swipe Error");
        update = ProcessUpdate.CardSwipeError;
      }
      else if ((event1 == 'B') && (event2 == '0'))
      {
        Log.d("PosMatePinPad", "Application Selection Started");
        update = ProcessUpdate.ApplicationSelectionStarted;
      }
      else if ((event1 == 'B') && (event2 == '1'))
      {
        Log.d("PosMatePinPad", "Application Selection Completed");
        update = ProcessUpdate.ApplicationSelectionCompleted;
      }
      else if ((event1 == 'C') && (event2 == '0'))
      {
        Log.d("PosMatePinPad", "PIN Entry Started");
        update = ProcessUpdate.PinEntryStarted;
      }
      else if ((event1 == 'C') && (event2 == '1'))
      {
        Log.d("PosMatePinPad", "PIN Entry Completed");
        update = ProcessUpdate.PinEntryCompleted;
      }
      else if ((event1 == 'C') && (event2 == '2'))
      {
        Log.d("PosMatePinPad", "PIN Entry Aborted");
        update = ProcessUpdate.PinEntryAborted;
      }
      else if ((event1 == 'C') && (event2 == '3'))
      {
        Log.d("PosMatePinPad", "PIN Entry Bypassed");
        update = ProcessUpdate.PinEntryBypassed;
      }
      else if ((event1 == 'C') && (event2 == '4'))
      {
        Log.d("PosMatePinPad", "PIN Entry Timed Out");
        update = ProcessUpdate.PinEntryTimedOut;
      }
      else if ((event1 == 'C') && (event2 == '5'))
      {
        Log.d("PosMatePinPad", "Last PIN Entry");
        update = ProcessUpdate.LastPinEntry;
      }
      else if ((event1 == 'D') && (event2 == '0'))
      {
        Log.d("PosMatePinPad", "Amount Confirmation Started");
        update = ProcessUpdate.AmountConfirmationStarted;
      }
      else if ((event1 == 'D') && (event2 == '1'))
      {
        Log.d("PosMatePinPad", "Amount Confirmation Completed");
        update = ProcessUpdate.AmountConfirmationCompleted;
      }
      else
      {
        if ((event1 == 'D') && (event2 == '2'))
        {
          Log.d("PosMatePinPad", "Amount Confirmation Aborted");
          notifyProcessUpdate(ProcessUpdate.AmountConfirmationAborted);
          response.appendChar('0');
          return response;
        }
        if ((event1 == 'D') && (event2 == '3'))
        {
          Log.d("PosMatePinPad", "Amount Confirmation Bypassed");
          notifyProcessUpdate(ProcessUpdate.AmountConfirmationBypassed);
          response.appendChar('0');
          return response;
        }
        if ((event1 == 'D') && (event2 == '4'))
        {
          Log.d("PosMatePinPad", "Amount Confirmation Timed Out");
          notifyProcessUpdate(ProcessUpdate.AmountConfirmationTimedOut);
          response.appendChar('0');
          return response;
        }
        response.appendChar('0');
        return response;
      }
      notifyProcessUpdate(update);
      response.appendChar('0');
      return response;
    }

    /**
     * Runs on each connection of the transaction session and skips when a job is running or
     * initialisation has already succeeded. A kernel version difference between pad and TMS,
     * checked only when a TMS version is stored, or pending CA key or ICC app updates start a
     * configuration update on a new worker; otherwise initialisation is reported complete.
     */
    void checkInitialisation()
    {
      if ((state == STATE_IN_PROGRESS) || (!initialisationRequired)) {
        return;
      }
      if (properties.getLastTmsKernelVersion().length() > 0) {
        if (!properties.getKernelVersionOnPinpad().equals(properties.getLastTmsKernelVersion())) {
          configChanged = true;
        }
      }
      if ((properties.isCaKeysUpdateRequired()) || (properties.isIccAppsUpdateRequired())) {
        updatePending = true;
      }
      if ((configChanged) || (updatePending))
      {
        notifyUpdatingConfiguration();
        state = STATE_IN_PROGRESS;
        // The receive plumbing is created before the worker starts, since the worker uses it at
        // once.
        responseWaiter = new AckWaiter();
        responseQueue = new ResponseQueue();
        receiveThread = new ReceiveThread();
        worker = new Thread(this);
        worker.start();
        PinPadStatusReporter.setState(PinPadStatus.UpdatingPinPad);
      }
      else
      {
        PinPadStatusReporter.setState(PinPadStatus.Idle);
        notifyInitialisationCompleted(true, (CardEaseMobileErrorCode)null);
      }
    }

    /**
     * Stores into the session's signature field, which the later server requests read.
     */
    void setSignature(Signature signature)
    {
      PosMatePinPadSession.this.signature = signature;
    }

    /**
     * Synchronized with stop so a stop cannot interleave with setup. Refuses while a job runs and
     * for types other than sale and refund. Clears the stored last transaction details and tags
     * and every per-job field before starting the worker.
     */
    synchronized void startTransaction(String amountText, int transactionCode, String merchantReference, TransactionTypeEnum transactionType)
    {
      if (state == STATE_IN_PROGRESS)
      {
        notifyTransactionError(TransactionErrorCode.UnableToStartPinpadTransaction);
        return;
      }
      if ((transactionType != TransactionTypeEnum.SALE) && (transactionType != TransactionTypeEnum.REFUND))
      {
        notifyTransactionError(TransactionErrorCode.UnableToStartPinpadTransaction);
        return;
      }
      try
      {
        properties.saveLastTransactionTags((Vector)null);
      }
      catch (StorageException localStorageException1) {}
      this.amountText = amountText;
      this.transactionCode = transactionCode;
      this.merchantReference = merchantReference;
      this.transactionType = transactionType;
      transactionTime = new Date();
      iccTags = new Vector<>();
      transactionState = TransactionStateEnum.UnCommitted;
      // A new error set per job, shared with fail and the server-call helpers and passed to the
      // final notification.
      errorCodes = new HashSet<>();
      transactionResult = null;
      cardEntryMode = null;
      amount = 0L;
      authorisationResponse = null;
      active = false;
      applicationLabel = null;
      cardIdentifier = null;
      signature = null;
      iccPan = null;
      overrideValue = null;
      cardSchemeName = null;
      cardSchemeId = null;
      location = null;
      pendingPan = null;
      signatureRequired = false;
      idVerified = false;
      pendingReset = false;
      authOutcome = ReaderMarker.NoResult;
      // The waiter and queue are assigned before the ReceiveThread, which starts reading as soon
      // as it is constructed and uses both.
      state = STATE_IN_PROGRESS;
      responseWaiter = new AckWaiter();
      responseQueue = new ResponseQueue();
      receiveThread = new ReceiveThread();
      referralNumber = "";
      signatureOption = 0;
      savedMessage = null;
      savedRequest = null;
      lastChipMessage = null;
      onlinePinBlock = null;
      onlinePinKsn = null;
      extendedData = null;
      dukptKsn = null;
      try
      {
        properties.saveLastTransactionDetails((Transaction)null);
      }
      catch (StorageException localStorageException2) {}
      resultDetermined = false;
      worker = new Thread(this);
      worker.start();
      PinPadStatusReporter.setState(PinPadStatus.ProcessingTransaction);
    }

    /**
     * Check mode start: when no job runs and initialisation is still required, marks ready so run
     * reads the version and ends with a passed check. Otherwise the session is closed and the
     * check reported passed at once.
     */
    void resume()
    {
      if ((state != STATE_IN_PROGRESS) && (initialisationRequired))
      {
        ready = true;
        state = STATE_IN_PROGRESS;
        responseWaiter = new AckWaiter();
        responseQueue = new ResponseQueue();
        receiveThread = new ReceiveThread();
        worker = new Thread(this);
        worker.start();
        return;
      }
      PinPadStatusReporter.setState(PinPadStatus.Idle);
      initialise();
      notifyCheckCompleted(true, (PortCommsConnectionErrorCode)null);
    }

    synchronized void stop()
    {
      // fail sets STATE_ABORTED before the interrupt, so the waits in ResponseQueue and AckWaiter
      // rethrow instead of resuming.
      fail(TransactionErrorCode.PinpadConnectionClosed);
      if ((worker != null) && (worker.isAlive())) {
        worker.interrupt();
      }
    }

    /**
     * Blocks the transaction thread until refundTransaction ends the wait. An interrupt after
     * stop() or fail() ends the wait as refused and keeps the thread's interrupt set.
     */
    void waitForIdVerification()
    {
      notifyProcessUpdate(ProcessUpdate.IdVerificationStarted);
      notifyDeviceIdle();
      // Zeroed each time so every verification gets the full number of retries.
      operatorPinAttempts = 0;
      synchronized (idVerificationLock)
      {
        idVerificationPending = true;
        while (idVerificationPending) {
          try
          {
            idVerificationLock.wait();
          }
          catch (InterruptedException ex)
          {
            ex.printStackTrace();
            // Interrupts while the job is still in progress are printed and ignored; the wait goes
            // on.
            if (state != STATE_IN_PROGRESS)
            {
              idVerified = false;
              idVerificationPending = false;
              Thread.currentThread().interrupt();
            }
          }
        }
      }
      notifyProcessUpdate(ProcessUpdate.IdVerificationCompleted);
    }

    @Override
    public void run()
    {
      Log.d("PosMatePinPad", "--------- Starting TX thread -------");
      boolean appModeCompatible = false;
      boolean communicated = false;
      // Read the PIN pad software version when updating or checking the configuration.
      if ((configChanged) || (updatePending) || (ready))
      {
        boolean versionReceived = false;
        boolean versionParsed = false;
        try
        {
          // Suspend, wait for its reply, then request the version; a version that arrives but does
          // not parse still counts as mode-compatible.
          if ((sendMessage(buildSuspendRequest())) && (isSuspendResponse(responseQueue.take())) && (sendMessage(buildVersionRequest())))
          {
            versionParsed = parseVersionResponse(responseQueue.poll());
            versionReceived = true;
          }
        }
        catch (ReaderException | InterruptedException ex) {}
        if (versionReceived)
        {
          if (versionParsed)
          {
            try
            {
              // Compatible when a kernel version starting with "t" meets non-live mode, or any
              // other version meets live mode: live mode with "5.1" gives false != true, which is
              // true.
              appModeCompatible = kernelVersion.startsWith("t") != properties.isLiveMode();
              properties.setKernelVersionOnPinpad(kernelVersion);
              properties.save();
            }
            catch (StorageException ex) {}
            // communicated is set only when a version was parsed, or later when a suspend
            // succeeded during the update.
            communicated = true;
          }
          else
          {
            appModeCompatible = true;
          }
        }
      }
      boolean keysLoaded = false;
      boolean dataLoaded = false;
      if (!ready)
      {
        if (configChanged)
        {
          if (appModeCompatible)
          {
            try
            {
              // Suspended again before files are sent.
              boolean suspended = (sendMessage(buildSuspendRequest())) && (isSuspendResponse(responseQueue.take()));
              versionMatches = false;
              pinPadVersionKnown = false;
              softwareIncompatible = false;
              if (suspended)
              {
                boolean softwareCompatible = false;
                try
                {
                  if (kernelVersion != null)
                  {
                    pinPadVersionKnown = true;
                    // Same kernel as TMS: only configuration files are sent.
                    if (kernelVersion.equals(properties.getLastTmsKernelVersion()))
                    {
                      versionMatches = true;
                      keysLoaded = downloadConfigFiles();
                      properties.save();
                    }
                    else if (!(kernelVersion.startsWith("t") ^ properties.getLastTmsKernelVersion().startsWith("t")))
                    {
                      // Both versions start with "t" or neither does. For two "t" versions the
                      // second character of each must be numeric, otherwise the first: "t12" with
                      // "t34" checks '1' and '3' and passes, while "t1" with "2" fails the earlier
                      // test and is marked incompatible.
                      boolean liveVersion = !((kernelVersion.startsWith("t")) && (properties.getLastTmsKernelVersion().startsWith("t")));
                      int requiredLength = liveVersion ? 1 : 2;
                      int start = liveVersion ? 0 : 1;
                      int end = liveVersion ? 1 : 2;
                      softwareCompatible = (kernelVersion.length() >= requiredLength) && (CardEaseMobileUtils.isNumeric(kernelVersion.substring(start, end))) && (properties.getLastTmsKernelVersion().length() >= requiredLength) && (CardEaseMobileUtils.isNumeric(properties.getLastTmsKernelVersion().substring(start, end)));
                    }
                  }
                  if ((pinPadVersionKnown) && (!versionMatches) && (!softwareCompatible)) {
                    softwareIncompatible = true;
                  }
                  // Unknown or compatible versions get the kernel file; after it loads, the TMS
                  // version is recorded as installed and configuration files follow.
                  if ((!pinPadVersionKnown) || (softwareCompatible))
                  {
                    dataLoaded = downloadFile(properties.getKernelBytes(), "f:\\boot");
                    if (dataLoaded) {
                      try
                      {
                        properties.setKernelVersionOnPinpad(properties.getLastTmsKernelVersion());
                        keysLoaded = downloadConfigFiles();
                        properties.save();
                      }
                      catch (IOException | StorageException ex) {}
                    }
                  }
                }
                catch (IOException | StorageException ex)
                {
                  // A storage or I/O failure while reading the kernel counts as nothing loaded.
                  dataLoaded = false;
                }
                communicated = true;
              }
            }
            catch (ReaderException | InterruptedException ex) {}
          }
        }
        else if (!updatePending)
        {
          try
          {
            // Initialisation happens once per session. When accepted, the field after field 4 of
            // the reply picks the key mode: with a 3-character field 4 the key field is read at
            // index 8, and only "1" changes it.
            if (initialisationRequired)
            {
              Log.d("PosMatePinPad", "Starting thread with Level2 Init msg");
              try
              {
                if (!sendMessage(buildInitialiseRequest()))
                {
                  fail(TransactionErrorCode.UnableToInitialisePinpad);
                }
                else
                {
                  ArrayList<Integer> response = responseQueue.take();
                  if (isInitialiseResponse(response))
                  {
                    initialisationRequired = false;
                    String idString = readField(response, readField(response, 4).length() + 1 + 4);
                    if ((idString.length() == 1) && (idString.equals("1"))) {
                      keyMode = 1;
                    }
                  }
                  else
                  {
                    fail(TransactionErrorCode.UnableToInitialisePinpad);
                  }
                }
              }
              catch (MissingDataException localMissingDataException)
              {
                // Both codes are recorded; the start request below is then skipped because the
                // state is aborted.
                failWithAll(new TransactionErrorCode[] { TransactionErrorCode.TerminalConfigurationError, TransactionErrorCode.UnableToInitialisePinpad });
              }
            }
            // The start request is sent only if initialisation left the state in progress.
            if (state == STATE_IN_PROGRESS) {
              try
              {
                if (!sendMessage(buildStartTransactionRequest())) {
                  fail(TransactionErrorCode.UnableToStartPinpadProcess);
                } else {
                  notifyProcessUpdate(ProcessUpdate.StartingTransaction);
                }
              }
              catch (MissingDataException localMissingDataException1)
              {
                fail(TransactionErrorCode.UnableToStartPinpadProcess);
              }
            }
            // Each queued request is answered by handleRequest; its reply is sent even when the
            // handler ended the job, then the loop checks the state. A reply not acknowledged
            // after three tries aborts with FailedToTransmitPinpadMessage.
            while (state == STATE_IN_PROGRESS) {
              if (!sendMessage(handleRequest(responseQueue.take()))) {
                fail(TransactionErrorCode.FailedToTransmitPinpadMessage);
              }
            }
          }
          catch (ReaderException | InterruptedException ex)
          {
            // An abort already recorded, as by stop, keeps its own codes.
            if (state != STATE_ABORTED) {
              fail(TransactionErrorCode.PinpadConnectionClosed);
            }
          }
          PinPadStatusReporter.setState(PinPadStatus.Idle);
          // A completed job, or one whose outcome was settled before an abort, is reported as a
          // result.
          if ((state == STATE_COMPLETED) || (resultDetermined))
          {
            reportResult();
          }
          else if (state == STATE_ABORTED)
          {
            // An abort after the server was reached undoes its decision. An approval is voided:
            // for chip through the saved final message or, without one, the saved authorisation
            // request; for swipe through voidSwipe. A referral is reported as declined. The state
            // becomes Void only when the server answers Approved.
            if (authorisationResponse != null)
            {
              transactionResult = TransactionResultEnum.Declined;
              if ((authOutcome != ReaderMarker.Approved) && (authOutcome != ReaderMarker.VoiceReferral))
              {
                // A server decline is marked Void; any other outcome keeps the state set so far.
                if (authOutcome == ReaderMarker.Declined) {
                  transactionState = TransactionStateEnum.Void;
                }
              }
              else
              {
                ReaderMarker voidResult;
                if (authOutcome == ReaderMarker.Approved)
                {
                  if (cardEntryMode == PaymentMethod.ICC) {
                    voidResult = savedMessage != null ? voidChip(savedMessage) : voidChipOnlinePin(savedRequest);
                  } else {
                    voidResult = voidSwipe();
                  }
                }
                else
                {
                  voidResult = authOutcome == ReaderMarker.VoiceReferral ? sendVoiceReferralResult(VoiceReferralResult.Declined) : null;
                }
                transactionState = voidResult != ReaderMarker.Approved ? TransactionStateEnum.UnCommittedVoid : TransactionStateEnum.Void;
              }
              reportResult();
            }
            else if (savedMessage == null)
            {
              // Nothing reached the server and no final message was saved: only errors go to the
              // application.
              notifyErrors(errorCodes);
            }
            else
            {
              // A saved final message without a server reply is reported as a declined Void
              // record.
              transactionResult = TransactionResultEnum.Declined;
              transactionState = TransactionStateEnum.Void;
              reportResult();
            }
          }
        }
        else
        {
          try
          {
            // Update with pending files only: suspend, then send CA keys and ICC apps.
            if ((appModeCompatible) && (sendMessage(buildSuspendRequest())) && (isSuspendResponse(responseQueue.take())))
            {
              try
              {
                keysLoaded = downloadConfigFiles();
                properties.save();
              }
              catch (IOException | StorageException ex) {}
              communicated = true;
            }
          }
          catch (ReaderException | InterruptedException ex) {}
        }
      }
      // Check mode ends by closing the session and reporting the check passed; transaction runs
      // add nothing here.
      if ((!configChanged) && (!updatePending))
      {
        if (ready)
        {
          PinPadStatusReporter.setState(PinPadStatus.Idle);
          initialise();
          notifyCheckCompleted(true, (PortCommsConnectionErrorCode)null);
        }
      }
      else
      {
        // Update outcome, tested in order: no communication, wrong mode, files loaded (restart and
        // close), then still in progress (completed with CheckNotComplete or
        // FailedLoadingIncompatiblePinPadSoftware) or aborted.
        configChanged = false;
        updatePending = false;
        PinPadStatusReporter.setState(PinPadStatus.Idle);
        if (!communicated)
        {
          state = STATE_ABORTED;
          initialise();
          notifyInitialisationCompleted(false, PinpadConfigurationErrorCode.CommunicationsFailed);
        }
        else if (!appModeCompatible)
        {
          state = STATE_ABORTED;
          initialise();
          notifyInitialisationCompleted(false, PinpadConfigurationErrorCode.IncompatibleOSWithAppMode);
        }
        else if ((dataLoaded) || (keysLoaded))
        {
          state = STATE_ABORTED;
          // restartPinPad notifies rebooting only when its request is acknowledged; no
          // initialisation result is sent on this path.
          restartPinPad();
          initialise();
        }
        else if (state == STATE_IN_PROGRESS)
        {
          state = STATE_ABORTED;
          // FailedLoadingIncompatiblePinPadSoftware only when the version was known, differed from
          // TMS and failed the compatibility test.
          if (((pinPadVersionKnown) && (versionMatches)) || (!pinPadVersionKnown) || (!softwareIncompatible)) {
            notifyInitialisationCompleted(true, PinpadConfigurationErrorCode.CheckNotComplete);
          } else {
            notifyInitialisationCompleted(true, PinpadConfigurationErrorCode.FailedLoadingIncompatiblePinPadSoftware);
          }
        }
        else if (state == STATE_ABORTED)
        {
          notifyInitialisationCompleted(false, PinpadConfigurationErrorCode.ConnectionClosed);
        }
      }
      // Ends this job's receive loop.
      receiveThread.stop();
      Log.d("PosMatePinPad", "--------- TX Thread exiting -------");
    }

    /**
     * Carries the authorisation outcome from authoriseChip to handleChipCardRequest. Empty strings
     * by default let callers test lengths without null checks; status and mode values are sent as
     * their decimal digits.
     */
    private class PinPadResponse
    {
      static final int RESULT_ERROR = -1;
      static final int RESULT_NONE = 0;
      static final int RESULT_ONE = 1;
      static final int RESULT_TWO = 2;
      static final int MODE_APPROVED = 1;
      static final int MODE_DECLINED = 2;
      static final int MODE_REFERRAL = 3;
      private int status = RESULT_NONE;
      private int mode = MODE_DECLINED;
      private String primaryData = "";
      private String secondaryData = "";
      private String tertiaryData = "";

      PinPadResponse() {}

      int getStatus()
      {
        return status;
      }

      void setStatus(int status)
      {
        this.status = status;
      }

      void setPrimaryData(String primaryData)
      {
        this.primaryData = primaryData;
      }

      int getMode()
      {
        return mode;
      }

      void setMode(int mode)
      {
        this.mode = mode;
      }

      void setSecondaryData(String secondaryData)
      {
        this.secondaryData = secondaryData;
      }

      String getPrimaryData()
      {
        return primaryData;
      }

      void setTertiaryData(String tertiaryData)
      {
        this.tertiaryData = tertiaryData;
      }

      String getSecondaryData()
      {
        return secondaryData;
      }

      String getTertiaryData()
      {
        return tertiaryData;
      }
    }

    /**
     * One-slot handoff: ReceiveThread puts each checked frame, and the worker takes or polls it.
     * put waits while the slot is full, so no frame is overwritten. Interrupts are ignored while
     * the job is in progress, so a stop must set the state before interrupting, as fail does.
     */
    private class ResponseQueue
    {
      private ArrayList<Integer> message;
      private boolean empty = true;

      synchronized ArrayList<Integer> take()
        throws InterruptedException
      {
        while (empty) {
          try
          {
            wait();
          }
          catch (InterruptedException ex)
          {
            if (state != STATE_IN_PROGRESS) {
              throw ex;
            }
          }
        }
        // Emptying the slot and notifying lets a put blocked on a full slot go ahead.
        empty = true;
        notifyAll();
        return message;
      }

      synchronized void put(ArrayList<Integer> message)
        throws InterruptedException
      {
        while (!empty) {
          try
          {
            wait();
          }
          catch (InterruptedException ex)
          {
            if (state != STATE_IN_PROGRESS) {
              throw ex;
            }
          }
        }
        empty = false;
        this.message = message;
        notifyAll();
      }

      /**
       * Waits up to three times 5 seconds, then marks the slot empty and returns the message field
       * whatever happened: null before any put, otherwise the last frame handed over.
       * parseVersionResponse and isRestartResponse check for null.
       */
      synchronized ArrayList<Integer> poll()
        throws InterruptedException
      {
        int attempts = 0;
        while ((empty) && (attempts < 3)) {
          try
          {
            wait(5000L);
            attempts++;
          }
          catch (InterruptedException ex)
          {
            if (state != STATE_IN_PROGRESS) {
              throw ex;
            }
          }
        }
        empty = true;
        notifyAll();
        return message;
      }
    }

    /**
     * Reads bytes for one job and splits them into frames. Bytes 6, 21 and 4 go to responseWaiter
     * at any point. Byte 2 starts a frame and resets the buffer and checksum; bytes up to 3 are
     * collected; after 3 the checksum byte is read with a 500 ms timeout.
     */
    private class ReceiveThread
      implements Runnable
    {
      /**
       * The thread starts in the constructor, so the queue and waiter must exist first.
       */
      private Thread thread = new Thread(this);
      private boolean stopped = false;

      ReceiveThread()
      {
        thread.start();
      }

      void stop()
      {
        stopped = true;
        // Cancelling pending reads and interrupting release a thread blocked in a read so it can
        // see the stopped flag.
        bluetoothLink.cancelPendingReads();
        if (thread.isAlive()) {
          thread.interrupt();
        }
      }

      @Override
      public void run()
      {
        ArrayList<Integer> message = new ArrayList<>();
        Log.d("PosMatePinPad", "--------- RX Thread entered -------");
        // First three bytes of the last queued frame: a frame repeating them is acknowledged but
        // not queued again, so a resent frame is handled once.
        int prevStatus = -1;
        int prevStatusDetail = -1;
        int prevAction = -1;
        boolean wasDle = false;
        for (;;)
        {
          int XOR = 0;
          for (;;)
          {
            if (stopped)
            {
              Log.d("PosMatePinPad", "--------- RX Thread exited -------");
              return;
            }
            // Read errors and interrupts are ignored; the loop only ends through stop.
            try
            {
              // Inside a frame reads time out after 500 ms, and a timeout there drops the partial
              // frame; between frames the untimed readByte is used.
              int b = wasDle ? bluetoothLink.readByteTimeout(500) : bluetoothLink.readByte();
              if (b >= 0)
              {
                if ((b == 6) || (b == 21) || (b == 4))
                {
                  responseWaiter.signal(b);
                  continue;
                }
                if (b != 3)
                {
                  if (b == 2)
                  {
                    message = new ArrayList<>();
                    wasDle = true;
                    break;
                  }
                  message.add(Integer.valueOf(b));
                  XOR ^= b;
                  continue;
                }
                XOR ^= b;
                int XORInReply = bluetoothLink.readByteTimeout(500);
                // Only a frame that started with 2 and whose checksum byte arrived is judged: a
                // match sends 6 and queues the frame, a mismatch sends 21 so the PIN pad can
                // resend.
                if ((wasDle) && (XORInReply >= 0)) {
                  if (XOR == XORInReply)
                  {
                    Log.d("PosMatePinPad", "Sending ACK");
                    bluetoothLink.writeByte(6);
                    if ((message.get(0).intValue() != prevStatus) || (message.get(1).intValue() != prevStatusDetail) || (message.get(2).intValue() != prevAction))
                    {
                      responseQueue.put(message);
                      prevStatus = message.get(0).intValue();
                      prevStatusDetail = message.get(1).intValue();
                      prevAction = message.get(2).intValue();
                    }
                  }
                  else
                  {
                    Log.d("PosMatePinPad", "Sending NAK");
                    bluetoothLink.writeByte(21);
                  }
                }
              }
              else if (!wasDle)
              {
                continue;
              }
              // Any frame end or in-frame timeout returns to waiting for the next start byte.
              wasDle = false;
            }
            catch (ReaderException | InterruptedException ex) {}
          }
        }
      }
    }

    /**
     * Holds the last acknowledgement byte. await clears it and waits up to 3 seconds, returning 0
     * if nothing came; signal stores a byte and wakes waiters.
     */
    private class AckWaiter
    {
      private int response;

      synchronized int await()
        throws InterruptedException
      {
        response = 0;
        try
        {
          wait(3000L);
        }
        catch (InterruptedException ex)
        {
          if (state != STATE_IN_PROGRESS) {
            throw ex;
          }
        }
        return response;
      }

      synchronized void signal(int value)
      {
        response = value;
        notifyAll();
      }
    }
  }

  /**
   * Raised by handleChipCardData when application values for the card are missing; handleRequest
   * maps it to ApplicationNotSupported.
   */
  private class MissingCardDataException
    extends Exception
  {
    private static final long serialVersionUID = 5146566041415674840L;

    private MissingCardDataException() {}
  }

  /**
   * Raised by handleChipCardData when scheme values for the card are missing; handleRequest maps
   * it to CardSchemeNotSupported.
   */
  private class MissingCardDetailsException
    extends Exception
  {
    private static final long serialVersionUID = 2182360383498238825L;

    private MissingCardDetailsException() {}
  }
}
