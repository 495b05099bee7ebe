/*
 * Holds a name and an id and can be passed through Android Parcels or Java serialization. The map
 * constructor takes the id from the "id" key. writeToParcel and the Parcel constructor must keep
 * the same order, name then id, or the two values swap on the way back.
 */
package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

class ParcelableEntry implements Parcelable, Serializable {

	private static final long serialVersionUID = -1992015582666400103L;

	private String name;
	private String id;
	

	ParcelableEntry(Parcel p)
	{
		name = p.readString();
		id = p.readString();
	}
	
	ParcelableEntry(String name, HashMap<String, String> map)
	{
		this.name = name;
		// A map without the "id" key leaves id null, and Parcel.writeString accepts null.
		id = map.get(Keys.idKey);
	}
		
	/**
	 * Android requires this public static CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<ParcelableEntry> CREATOR = new Parcelable.Creator<ParcelableEntry>()
	{
		public ParcelableEntry createFromParcel(Parcel p)
		{
			return new ParcelableEntry(p);
		}
		public ParcelableEntry[] newArray(int size)
		{
			return new ParcelableEntry[size];
		}
	};

	String getName()
	{
		return name;
	}
	
	String getId()
	{
		return id;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int sub)
	{
		p.writeString(name);
		p.writeString(id);
	}

	private class Keys {
		static final String idKey = "id";
	}
	
}
