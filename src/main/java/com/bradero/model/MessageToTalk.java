package com.bradero.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LogType;
import com.bradero.main.ShowTalkerMessageFragment;
import com.bradero.model.alert.AlertType;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.comparators.PriorityComparator;
import com.bradero.model.tasks.Task;
import com.bradero.utils.MiscUtils;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * MessageToTalk represents a message to be talked.
 * Every MessageToTalk has a list of Actions that affected the final text.
 */
public class MessageToTalk implements Parcelable, ActionListener {

    /**
     * Base creator for Parcelable implementation
     */
    public static final Parcelable.Creator<MessageToTalk> CREATOR
            = new Parcelable.Creator<MessageToTalk>() {
        public MessageToTalk createFromParcel(Parcel in) {
            return new MessageToTalk(in);
        }

        public MessageToTalk[] newArray(int size) {
            return new MessageToTalk[size];
        }
    };

    /**
     * uuid, timestamp, text, actions, customMessage, speech parts and flags are parceled.
     * receivedCount, messageHandler, task and forceDisplay are not, so a restored message has a
     * count of 0 and those three fields null.
     */
    private final String uuid;
    private final DateTime timestamp;
    private final EnumSet<AlertType> flags;
    private String textToTalk;
    private final List<Action> actions;

    private final List<TtsTextToSpeak> speechParts;
    private int receivedCount = 0;
    private MessageHandler messageHandler;
    private final ActionCustomMessage customMessage;
    private Task task;
    private Boolean forceDisplay;


    /**
     * Base constructor for MessageToTalk objects
     *
     * @param actions Actions that generated the custom message
     */
    public MessageToTalk(List<Action> actions, EnumSet<AlertType> flags) {

        // Each message gets a fresh random id, which createShowFragment passes to the fragment.
        uuid = UUID.randomUUID().toString();
        speechParts = new ArrayList<TtsTextToSpeak>();
        // Copied so that inserting the custom message does not change the caller's list.
        List<Action> allActions = new ArrayList<Action>(actions);

        boolean anyActionIsSilent = false;
        for (Action action : actions) {
            if (action.isSilent()) {
                anyActionIsSilent = true;
                break;
            }
        }

        customMessage = new ActionCustomMessage();
        // The custom message is silent only when none of the given actions is. For example, two
        // non-silent actions give a silent custom message, while one silent action makes it
        // audible.
        customMessage.setSilent(!anyActionIsSilent);

        // The custom message sits at index 0, so the caller's last action stays at the end. With
        // an empty input list the custom message is both first and last.
        allActions.add(0, customMessage);

        // Unmodifiable, so actions.size() stays the number of callbacks onActionFinished waits
        // for.
        this.actions = Collections.unmodifiableList(allActions);

        this.flags = flags;
        this.timestamp = DateTime.now();
    }


    /**
     * Creates MessageToTalk objects from Parcel objects.
     * The given parcel must have been writen using {@link #writeToParcel(android.os.Parcel, int)}
     */
    public MessageToTalk(Parcel parcel) {
        // Reads in the exact order writeToParcel writes.
        uuid = parcel.readString();
        timestamp = new DateTime(parcel.readLong());
        textToTalk = parcel.readString();
        actions = MiscUtils.castAll(Action.class, parcel.readArrayList(Action.class.getClassLoader()));

        // customMessage is parceled on its own as well as inside actions, so after restoring it is
        // a separate object from actions.get(0).
        customMessage = parcel.readParcelable(Action.class.getClassLoader());

        speechParts = MiscUtils.castAll(TtsTextToSpeak.class, parcel.readArrayList(TtsTextToSpeak.class.getClassLoader()));
        flags = AlertType.fromBitmask(parcel.readInt());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uuid);
        // The timestamp travels as the long from getMillis() and is rebuilt with new DateTime(long).
        parcel.writeLong(timestamp.getMillis());
        parcel.writeString(textToTalk);
        parcel.writeList(actions);

        parcel.writeParcelable(customMessage, flags);

        parcel.writeList(speechParts);
        // flags travel as an int bitmask built by AlertType.toBitmask.
        parcel.writeInt(AlertType.toBitmask(this.flags));
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Adds a new TTS part to the message.
     */
    private void addSpeechPart(TtsTextToSpeak ttsTextToSpeak) {
        speechParts.add(ttsTextToSpeak);
    }


    /**
     * Returns the list of parts to be spoken, each one with the text to read
     * and the locale that the TTS engine must use for it.
     *
     * @return List<TtsTextToSpeak>
     */
    public List<TtsTextToSpeak> getSpeechParts() {
        return speechParts;
    }


    /**
     * Returns whether the current message got some text to be spoken
     */
    public Boolean hasSpeechParts() {
        // False until onActionFinished has assembled the parts.
        return (speechParts.size() > 0) ? true : false;
    }


    /**
     * Returns whether there is an ActionAlarm associated to the message
     */
    public Boolean hasAlarm() {
        return (RuleFactory.findAction(ActionType.ALARM, actions) != null);
    }


    /**
     * Returns the text to be talked
     */
    public String getTextToTalk() {
        return textToTalk;
    }

    @Override
    public String toString() {
        return "MessageToTalk[textToSpeak=" + textToTalk + " actions={" + actions.toString() + "}]";
    }

    public String getUuid() {
        return uuid;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }


    /**
     * Creates a new ShowTalkerMessageFragment instance to be used for display the current message
     */
    public ShowTalkerMessageFragment createShowFragment() {
        return ShowTalkerMessageFragment.newInstance(getUuid());
    }


    /**
     * Starts processing all the actions that will generate the custom message
     */
    public void requestTextToSpeak(MessageHandler messageHandler) {

        // Kept for onActionFinished, which may run after requestTextToSpeak returns if actions finish later.
        this.messageHandler = messageHandler;

        for (Action action : actions) {
            // Each action must call onActionFinished exactly once, the custom message included.
            action.process(this);
        }

    }


    public List<Action> getActions() {
        return actions;
    }


    @Override
    public void onActionFinished(Action action) {

        // Assembly waits until the number of callbacks equals the number of actions. Calls are
        // counted, not actions, so one action calling twice also counts twice.
        if (++receivedCount == actions.size()) {

            List<TtsTextToSpeak> allSpeeches = new ArrayList<TtsTextToSpeak>();
            List<Action> displayableActions = new ArrayList<Action>();
            // Drop parts assembled by an earlier run so they are not spoken again. The custom
            // message, which the loop below reads too, goes back to its empty start.
            speechParts.clear();
            customMessage.setCustomText("");
            customMessage.getTextToSpeak().clear();

            Action[] actionsArray = actions.toArray(new Action[]{});
            // Speech follows PriorityComparator order, not list order.
            Arrays.sort(actionsArray, new PriorityComparator());

            for (Action act : actionsArray) {

                String spokenActionText = "";

                // An action with no parts of its own but a non-blank getSpeechText adds one part
                // in its getLocale, ended as a sentence. An action that yields no text is left out
                // of displayableActions.
                if (act.getTextToSpeak().size() == 0 && !TextUtils.isEmpty(act.getSpeechText().trim())) {
                    spokenActionText = act.getSpeechText();
                    allSpeeches.add(new TtsTextToSpeak(MiscUtils.ensureSentenceEnd(act.getSpeechText()), act.getLocale()));
                } else {
                    for (TtsTextToSpeak speech : act.getTextToSpeak()) {
                        spokenActionText += speech.getText();
                        allSpeeches.add(speech);
                    }
                }

                if (!TextUtils.isEmpty(spokenActionText)) {
                    displayableActions.add(act);
                }

            }


            StringBuilder currentPartialSpeech = new StringBuilder();
            StringBuilder tmpTextToTalk = new StringBuilder();

            // Consecutive parts of one language are merged into one TtsTextToSpeak, and a change
            // of language closes the current part. For example, en, en, fr, en gives three parts:
            // en (the first two), fr, en. Only the language is compared, so en_US and en_GB merge
            // under the first one's locale.
            if (allSpeeches.size() > 0) {

                Locale lastLocale = allSpeeches.get(0).getLocale();
                for (TtsTextToSpeak content : allSpeeches) {

                    // Check if the string is in another language
                    if (!content.getLocale().getLanguage().equals(lastLocale.getLanguage())) {

                        App.log("MessageToTalk - Language change, adding new TtsTextToSpeak.", LogType.LOG_TYPE_D);

                        // The two-argument constructor is used, so no language note is appended to
                        // merged text.
                        TtsTextToSpeak text = new TtsTextToSpeak(currentPartialSpeech.toString(), lastLocale);
                        addSpeechPart(text);
                        lastLocale = content.getLocale();

                        // Reset current partial speech & append text
                        currentPartialSpeech.setLength(0);
                        currentPartialSpeech.append(content.getSpokenText());

                    } else {

                        // Append text
                        currentPartialSpeech.append(content.getSpokenText());

                    }

                    // The full text joins every part regardless of language.
                    tmpTextToTalk.append(content.getSpokenText());

                }

                // If there is any more content in partial speechs, append it
                TtsTextToSpeak text = new TtsTextToSpeak(currentPartialSpeech.toString(), lastLocale);
                addSpeechPart(text);

            }


            textToTalk = tmpTextToTalk.toString();
            // The custom message and, when present, the alarm action get the same text, parts and
            // displayable actions.
            customMessage.setCustomText(textToTalk);
            customMessage.addAllTextToSpeak(speechParts);
            customMessage.setActions(displayableActions);

            ActionAlarm alarmAction = (ActionAlarm) RuleFactory.findAction(ActionType.ALARM, actions);
            if (alarmAction != null) {
                alarmAction.setCustomText(textToTalk);
                alarmAction.addAllTextToSpeak(speechParts);
                alarmAction.setActions(displayableActions);
            }

            //Custom message title and note
            String title = actions.get(actions.size() - 1).getTitle();
            if (!TextUtils.isEmpty(title)) {
                customMessage.setTitle(title);
            }

            String note = actions.get(actions.size() - 1).getNote();

            if (!TextUtils.isEmpty(note)) {
                customMessage.setNote(note);
            }

            // Reset before delivering so the message can be processed again.
            receivedCount = 0;
            // Deliver the message
            messageHandler.deliver(this);

        }

    }


    /**
     * Returns the icon resource ID for displaying the message as message to show
     */
    public int getIconResId() {
        return DrawableIds.ic_message_to_show_white;
    }


    public void setTask(Task task){
        this.task = task;
    }


    public Task getTask(){
        return task;
    }


    public void setForceDisplay(Boolean forceDisplay) {
        this.forceDisplay = forceDisplay;
    }


    public Boolean isForceDisplay() {
        return forceDisplay;
    }


    public EnumSet<AlertType> getFlags() {
        return flags;
    }

    public ActionAlarm getAlarmAction() {
        return (ActionAlarm) RuleFactory.findAction(ActionType.ALARM, actions);
    }
}
