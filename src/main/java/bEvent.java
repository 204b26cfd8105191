/**
 * An entry of the message list.
 */
public class bEvent {

	public short characterId;
	// the day the message came
	public int messageId;
	public int eventId;

	public bEvent(short characterId, int messageId, int eventId) {
		this.characterId = characterId;
		this.messageId = messageId;
		this.eventId = eventId;
	}
}
