/*
 * Implements the printer callbacks by sending raw bytes over a BluetoothLink to the named printer.
 * The constructor sets the Connecting state. The link's listener sets the state back to Idle on
 * any connection change and reports success, or ConnectionFailed, to the listener. Readiness and
 * flush defer to the link's connected state and disconnect.
 */
package com.tellalix.cardeasemobile;

class MessagePrinter implements PrinterCallback {

	private BluetoothLink connection;
		
	MessagePrinter(final IPrinterConnectionListener connectionListener, String printerName) throws BluetoothConnectionException
	{		
        ConnectionStateHolder.setState(ConnectionState.Connecting);         
		connection = new BluetoothLink(printerName, new StateListener() {
			@Override
			public void onReady() { }
			
			@Override
			public void onConnectionChanged(boolean connected) {
				ConnectionStateHolder.setState(ConnectionState.Idle);  
				if (connectionListener != null) {
					if (connected) { 
						connectionListener.connectionSuccessful();
					} else {
			    		CardEaseMobileErrorCode.BluetoothConnectionErrorCode error = CardEaseMobileErrorCode.BluetoothConnectionErrorCode.ConnectionFailed;
						connectionListener.connectionFailed(error);		
					}					
				}
			}
		});
	}
	
	@Override
	public void printText(String text) throws PinPadException 
	{
		if (text == null) return;
		
		// Each char is cut to its low byte, so only U+0000 to U+00FF pass unchanged; '€' (U+20AC)
		// becomes 0xAC. A 0x0A byte is appended, so "AB" is sent as 41 42 0A.
		char[] cArray = text.toCharArray();
		byte[] bytes = new byte[cArray.length + 1];

		for (int i = 0; i < cArray.length; i++) { 
			bytes[i] = (byte) cArray[i];  
		}

		bytes[cArray.length] = 0x0A;
		connection.writeAll(bytes);
	}

	@Override
	public boolean isPrinterReady() 
	{
		return connection.isConnected();
	}
	
	@Override
	public void flush() 
	{
		connection.disconnect();
	}

	@Override
	public void cancel() throws PinPadException 
	{
		// cancel writes this fixed three-byte sequence as it stands, with no newline appended.
		byte[] buffer = new byte[] { (byte)0x1B, (byte)0x4A, (byte)0xFF };
		connection.writeAll(buffer);
	}
}
