/*
 * Connects to a paired Bluetooth printer found by its exact name and prints text through the
 * Datecs Printer API. The constructor looks up the bonded device's address on the caller's thread
 * and throws if there is no adapter, Bluetooth is off, or no name matches. It then sets the
 * Connecting state and opens an RFCOMM socket on a background thread. On success it wraps the
 * streams in a ProtocolAdapter and a Printer, returns the state to Idle and notifies the listener;
 * on IOException it releases everything and reports ConnectionFailed. The fields are volatile
 * because the connect thread writes them while caller threads read them.
 */
package com.tellalix.cardeasemobile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.datecs.api.printer.Printer;
import com.datecs.api.printer.ProtocolAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

class BluetoothPrinter implements PrinterCallback {

	private volatile BluetoothSocket socket;	
	private volatile ProtocolAdapter protocolAdapter;
	private volatile Printer printer;
	
	BluetoothPrinter(final IPrinterConnectionListener connectionListener, String printerName) throws BluetoothConnectionException
	{
		final String deviceAddress = getDeviceAddress(printerName);
        
        ConnectionStateHolder.setState(ConnectionState.Connecting);  
        
		
		Thread connectThread = new Thread() {			
			@Override
			public void run() {
				BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		        // An active discovery scan is cancelled first because it slows RFCOMM connections.
		        ba.cancelDiscovery();
		        
		        try {
		        	// This is the standard Serial Port Profile UUID.
		        	UUID myUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		        	BluetoothDevice device = ba.getRemoteDevice(deviceAddress);
		        	socket = device.createRfcommSocketToServiceRecord(myUUID);
		        	socket.connect();

		        	InputStream in = socket.getInputStream();
					OutputStream out = socket.getOutputStream();


					protocolAdapter = new ProtocolAdapter(in, out);

					// When the Datecs protocol is active, printing goes over channel 1; otherwise
					// the Printer uses the raw streams directly.
					if (protocolAdapter.isProtocolEnabled()) {
						ProtocolAdapter.Channel channel = protocolAdapter.getChannel(1);
						printer = new Printer(channel.getInputStream(), channel.getOutputStream());
					} else {
						printer = new Printer(protocolAdapter.getRawInputStream(), protocolAdapter.getRawOutputStream());
					}
					
					ConnectionStateHolder.setState(ConnectionState.Idle);  
					
					if (connectionListener != null) connectionListener.connectionSuccessful();
			    } catch (IOException e) {
			    	// Releases any partly created socket or adapter, so isPrinterReady reports
			    	// false after a failed connect.
			    	flush();
			    	
			    	ConnectionStateHolder.setState(ConnectionState.Idle);  
			    	if (connectionListener != null) {
			    		CardEaseMobileErrorCode.BluetoothConnectionErrorCode error = CardEaseMobileErrorCode.BluetoothConnectionErrorCode.ConnectionFailed;
						connectionListener.connectionFailed(error);		
			    	}
			    }
			}
		};	 
		
		connectThread.start();
	}

	private String getDeviceAddress(String printerName) throws BluetoothConnectionException {
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (ba == null) {
            throw new BluetoothConnectionException(CardEaseMobileErrorCode.BluetoothConnectionErrorCode.BluetoothNotSupported);
        }
        if (!ba.isEnabled()) {
        	throw new BluetoothConnectionException(CardEaseMobileErrorCode.BluetoothConnectionErrorCode.BluetoothNotEnabled);
        }
        
        boolean found = false;
        String deviceAddress = null;
        Set<BluetoothDevice> bondedDevices = ba.getBondedDevices();
        
		// Devices with a null name are skipped, and only the first bonded device whose name equals
		// printerName is used.
		if (bondedDevices.size() > 0) {
            for (BluetoothDevice d : bondedDevices) {
            	if (d.getName() != null && d.getName().equals(printerName)) { 
            		deviceAddress = d.getAddress();
            		found = true;
            		break;
            	}
            }
        }

        if (!found) {
        	throw new BluetoothConnectionException(CardEaseMobileErrorCode.BluetoothConnectionErrorCode.DeviceNotPaired);
        }
        
		return deviceAddress;
	}
		
	@Override
	public void printText(String text) throws PinPadException
	{
		// A null text prints nothing and raises no error.
		if (text == null) return;
			
		// A null printer means the connection is not finished yet or has already been flushed.
		// Leftovers are released and the caller gets PinPadException.
		if (printer == null) {
			flush();
    		throw new PinPadException();    	
        } else {
	        try {				 
	        	printer.printText(text);
				printer.printText("\n");
				printer.flush();
			} catch (IOException e) {
		    	flush();
	    		throw new PinPadException();    	
			}
        }
	}
	
	@Override
	public boolean isPrinterReady() 
	{
		return printer != null;
	}
	
	@Override
	public synchronized void flush() 
	{
		// Each field is nulled after release, so a second flush does nothing more.
		if (printer != null) { printer.release(); printer = null; }
		if (protocolAdapter != null) { protocolAdapter.release(); protocolAdapter = null; }
		
		if (socket != null) {	
			// The field is cleared before close through a local copy, and errors from close are
			// ignored.
			BluetoothSocket socket2 = socket;
	        socket = null;
	        
	        try { 
	        	socket2.close(); 
	        } catch (IOException ex) {
			}
		}
	}
	
	@Override
	public void cancel() throws PinPadException
	{
		if (printer == null) {
			flush();
    		throw new PinPadException();    	
        } else {
	        try {				 
	        	// Feeds paper with the value 110 and flushes, using the same failure handling as
	        	// printText.
	        	printer.feedPaper(110);
				printer.flush();
			} catch (IOException e) {
		    	flush();
	    		throw new PinPadException();    	
			}
        }
	}
}
