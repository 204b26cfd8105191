/**
 * An entry of the message list.
 */
public class MessageEntry {

	public short characterId;
	// the day the message came
	public int receivedDay;
	public int eventId;

	public MessageEntry(short characterId, int receivedDay, int eventId) {
		this.characterId = characterId;
		this.receivedDay = receivedDay;
		this.eventId = eventId;
	}
}
