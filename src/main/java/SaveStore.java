/*
 * Turns the game's state into five byte arrays, one per record, and stores them as a fresh record
 * store whose record ids 1 to 5 match DATA to MESSAGES. A save calls beginSave(), then all five
 * setters, then writeRecords(). Each loader reopens the store, reads one record through open() and
 * fills GameCanvas's static fields in the order the setter wrote them. Only the message count is
 * stored as a length, so the arrays must be the same size at load as at save.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the saved game in a record store. Saving hands every value over with beginSave(), the setters
 * and writeRecords(), which writes the records; the loaders read them back into GameCanvas's fields.
 */
public class SaveStore {

	private static final String STORE_NAME = "save";
	// record ids in the store
	private static final int DATA = 1;
	private static final int PROGRESS = 2;
	private static final int BAG = 3;
	private static final int HEROINE = 4;
	private static final int MESSAGES = 5;

	/**
	 * Slot id - 1 holds the bytes for record id; MESSAGES, the last id, is also the record count.
	 */
	private byte[][] records = new byte[MESSAGES][];

	public SaveStore(GameCanvas canvas) {
	}

	/** Starts a new save: the records handed over before writeRecords() replace the stored ones. */
	public void beginSave() {
		// A fresh array, so no bytes from an earlier save carry over.
		records = new byte[MESSAGES][];
	}

	public void setData(int place, int currentPlace, int day, int hour, int minute, int minuteTens, int money,
			int stamina, boolean invitationArmed, boolean[] tipFlags, int[] affection, boolean[] met) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// Eight ints come first, 32 bytes: loadStatus reads them, and loadFlags and
			// loadCharacters skip them. Then the invitation flag takes one byte and each tip flag
			// one byte.
			out.writeInt(place);
			out.writeInt(currentPlace);
			out.writeInt(day);
			out.writeInt(hour);
			out.writeInt(minute);
			out.writeInt(minuteTens);
			out.writeInt(money);
			out.writeInt(stamina);
			out.writeBoolean(invitationArmed);
			writeFlags(out, tipFlags);
			// Affection begins after 33 + tipFlags.length bytes, for example at byte 36 with three
			// tips.
			for (int i = 0; i < affection.length; i++)
				out.writeInt(affection[i]);
			writeFlags(out, met);
			records[DATA - 1] = bytes.toByteArray();
		} catch (IOException e) { e.printStackTrace(); }
	}

	public void setProgress(boolean[][] progress) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < progress.length; i++)
				writeFlags(out, progress[i]);
			records[PROGRESS - 1] = bytes.toByteArray();
		} catch (IOException e) { e.printStackTrace(); }
	}

	public void setBag(int[] bag) {
		records[BAG - 1] = intsToBytes(bag);
	}

	public void setHeroine(int[][] heroine) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < heroine.length; i++)
				out.write(intsToBytes(heroine[i]));
			records[HEROINE - 1] = bytes.toByteArray();
		} catch (IOException e) { e.printStackTrace(); }
	}

	public void setMSG(Vector messages) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// The count is what lets loadMessages read the list back. Each entry then takes 10
			// bytes (a short and two ints), so two messages make 4 + 20 = 24 bytes.
			out.writeInt(messages.size());
			for (int i = 0; i < messages.size(); i++) {
				MessageEntry event = (MessageEntry) messages.elementAt(i);
				out.writeShort(event.characterId);
				out.writeInt(event.receivedDay);
				out.writeInt(event.eventId);
			}
			records[MESSAGES - 1] = bytes.toByteArray();
		} catch (IOException e) { e.printStackTrace(); }
	}

	/** Writes the records handed over since beginSave() in place of the stored game. */
	public void writeRecords() {
		try {
			try {
				// Deleting first makes the store start empty, so addRecord gives ids 1, 2, 3 and
				// so on in slot order.
				RecordStore.deleteRecordStore(STORE_NAME);
			} catch (RecordStoreException e) {
				// nothing saved yet
			}
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			// Each slot must be set since beginSave(), because its length is read here.
			for (int i = 0; i < records.length; i++)
				store.addRecord(records[i], 0, records[i].length);
			store.closeRecordStore();
		} catch (RecordStoreException e) { e.printStackTrace(); }
	}

	public int getRecordCount() {
		try {
			// The store is opened with create set, so a missing store is created empty and counts
			// 0 records.
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			int count = store.getNumRecords();
			store.closeRecordStore();
			return count;
		} catch (RecordStoreException e) {
			return 0;
		}
	}

	/** The milestone events fired for each character. */
	public void loadProgress() {
		DataInputStream in = open(PROGRESS);
		try {
			for (int i = 0; i < GameCanvas.characterFlags.length; i++)
				readFlags(in, GameCanvas.characterFlags[i]);
		} catch (IOException e) { e.printStackTrace(); }
	}

	/** Affection and who has been met. */
	public void loadCharacters() {
		DataInputStream in = open(DATA);
		try {
			// Skips the eight ints, the invitation byte and the tip flags, which is 32 + 1 +
			// tipsSent.length bytes. This lines up with setData only while tipsSent has as many
			// entries as the saved tipFlags.
			in.skipBytes(8 * 4 + 1 + GameCanvas.tipsSent.length);
			for (int i = 0; i < GameCanvas.characterValues.length; i++)
				GameCanvas.characterValues[i] = in.readInt();
			readFlags(in, GameCanvas.characterMet);
		} catch (IOException e) { e.printStackTrace(); }
	}

	/** The invitation roll and the help tips sent. */
	public void loadFlags() {
		DataInputStream in = open(DATA);
		try {
			// Moves past the eight status ints to the invitation byte.
			in.skipBytes(8 * 4);
			GameCanvas.invitationArmed = in.readBoolean();
			readFlags(in, GameCanvas.tipsSent);
		} catch (IOException e) { e.printStackTrace(); }
	}

	public void loadMessages() {
		DataInputStream in = open(MESSAGES);
		try {
			GameCanvas.mMessageList.removeAllElements();
			int count = in.readInt();
			for (int i = 0; i < count; i++)
				GameCanvas.mMessageList.addElement(new MessageEntry(in.readShort(), in.readInt(), in.readInt()));
		} catch (IOException e) { e.printStackTrace(); }
	}

	/** Each character's activity counters. */
	public void loadHeroine() {
		DataInputStream in = open(HEROINE);
		try {
			for (int i = 0; i < GameCanvas.characterRecords.length; i++)
				readInts(in, GameCanvas.characterRecords[i]);
		} catch (IOException e) { e.printStackTrace(); }
	}

	/** The bag. */
	public void loadItems() {
		try {
			readInts(open(BAG), GameCanvas.bagItems);
		} catch (IOException e) { e.printStackTrace(); }
	}

	/** The place to resume, the clock, money and stamina. */
	public void loadStatus() {
		DataInputStream in = open(DATA);
		try {
			// The first int, saved as place, comes back as resumeState.
			GameCanvas.resumeState = in.readInt();
			GameCanvas.currentPlace = in.readInt();
			GameCanvas.currentDay = in.readInt();
			GameCanvas.currentHour = in.readInt();
			GameCanvas.minuteOnes = in.readInt();
			GameCanvas.minuteTens = in.readInt();
			GameCanvas.money = in.readInt();
			GameCanvas.stamina = in.readInt();
		} catch (IOException e) { e.printStackTrace(); }
	}

	private DataInputStream open(int recordId) {
		// If the record can't be read, the array stays empty, so the caller's first read throws
		// EOFException. The loader prints it and stops, keeping whatever it had already read.
		byte[] data = new byte[0];
		try {
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			data = store.getRecord(recordId);
			store.closeRecordStore();
		} catch (RecordStoreException e) { e.printStackTrace(); }
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	private static byte[] intsToBytes(int[] values) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (int i = 0; i < values.length; i++)
				out.writeInt(values[i]);
		} catch (IOException e) { e.printStackTrace(); }
		return bytes.toByteArray();
	}

	private static void readInts(DataInputStream in, int[] values) throws IOException {
		for (int i = 0; i < values.length; i++)
			values[i] = in.readInt();
	}

	private static void writeFlags(DataOutputStream out, boolean[] flags) throws IOException {
		for (int i = 0; i < flags.length; i++)
			out.writeBoolean(flags[i]);
	}

	private static void readFlags(DataInputStream in, boolean[] flags) throws IOException {
		for (int i = 0; i < flags.length; i++)
			flags[i] = in.readBoolean();
	}
}
