/*
 * Exercises the app's speech input under Robolectric, either by typing words into the recogniser
 * dialog and confirming them, or by handing recogniser results and parsed schedule answers
 * straight to the activities. Each test then checks the goal editor's fields, the toast shown, or
 * which activity the grid started next, all read through the shared Goals helpers.
 */
package com.zenvatro.goals;

import static com.zenvatro.goals.Goals.DAY;
import static com.zenvatro.goals.Goals.click;
import static com.zenvatro.goals.Goals.editor;
import static com.zenvatro.goals.Goals.menu;
import static com.zenvatro.goals.Goals.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.gson.Gson;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.speech.entity.VoiceBack;
import com.iflytek.speech.util.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    /**
     * A schedule answer in the JSON shape VoiceBack parses: assertScheduleFilled expects its
     * content slot as the title, its text as the details, and its date and time in the due-date
     * pickers.
     */
    private static final String SCHEDULE = "{\"service\":\"schedule\",\"text\":\"提醒我五月六号下午三点开会\","
            + "\"semantic\":{\"slots\":{\"content\":\"开会\","
            + "\"datetime\":{\"date\":\"2030-05-06\",\"time\":\"15:00:00\"}}}}";

    /** Types words into the recogniser dialog that is showing and confirms them. */
    private static void say(String words) {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(words);
        Goals.confirm();
    }

    private static void assertScheduleFilled(TaskAddActivity editor) {
        assertEquals("开会", text(editor, R.id.title));
        assertEquals("提醒我五月六号下午三点开会", text(editor, R.id.content));
        assertEquals("2030-05-06", text(editor.findViewById(R.id.dateSelect2), R.id.task_date_picker));
        assertEquals("15:00:00", text(editor.findViewById(R.id.dateSelect2), R.id.task_time_picker));
    }

    @Test
    public void gridVoiceOpensTheEditorWithWhatWasSaid() {
        Goals.save("跑步", DAY, 0);
        FirstActivity grid = Goals.start();
        Goals.open(grid, 0);
        click(grid, R.id.voiceBtn);
        // While a goal is open the voice button shows no dialog; after bgpic is clicked, the same
        // button does.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(grid, R.id.bgpic);

        click(grid, R.id.voiceBtn);
        say("明天下午开会讨论预算");

        // The words reach the activity the grid starts next, as its title.
        TaskAddActivity editor = editor(shadowOf(grid).getNextStartedActivity());
        assertEquals("明天下午开会讨论预算", text(editor, R.id.title));
    }

    @Test
    public void editorVoiceButtonAndMenuFillTheTitle() {
        TaskAddActivity editor = editor(null);
        click(editor, R.id.voiceBtn);
        say("买菜");
        assertEquals("买菜", text(editor, R.id.title));

        menu(editor, R.id.voice);
        say("买水果");
        assertEquals("买水果", text(editor, R.id.title));
    }

    @Test
    public void aScheduleAnswerFillsTitleDetailsAndDueDate() {
        VoiceBack schedule = new Gson().fromJson(SCHEDULE, VoiceBack.class);
        FirstActivity grid = Goals.start();
        grid.setVoiceBack(schedule);
        assertScheduleFilled(editor(shadowOf(grid).getNextStartedActivity()));

        TaskAddActivity editor = editor(null);
        editor.setVoiceBack(schedule);
        assertScheduleFilled(editor);
    }

    @Test
    public void aSentenceHeardInPartsIsUnderstoodWhole() throws Exception {
        FirstActivity grid = Goals.start();
        // The listener is read by reflection from the field UnderstanderActivity declares, and
        // FirstActivity inherits it; setAccessible lets get read it whatever its access.
        Field field = UnderstanderActivity.class.getDeclaredField("recognizerDialogListener");
        field.setAccessible(true);
        RecognizerDialogListener heard = (RecognizerDialogListener) field.get(grid);
        heard.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"明天下午\"}]}]}"), false);
        // Only this second part is flagged as last, and the test expects the two parts joined in
        // order, 明天下午 then 开会, into one title.
        heard.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"开会\"}]}]}"), true);
        Goals.idle();

        TaskAddActivity editor = editor(shadowOf(grid).getNextStartedActivity());
        assertEquals("明天下午开会", text(editor, R.id.title));
    }

    @Test
    public void sayingNothingShowsTheErrorAndOpensNothing() {
        FirstActivity grid = Goals.start();
        click(grid, R.id.voiceBtn);
        // Input of only spaces counts as saying nothing: the error toast appears and no activity
        // starts.
        say("  ");

        assertEquals("没有听到说话", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void jsonParserJoinsTheFirstCandidateOfEachWord() {
        // The first word has two candidates, and only the first, 明天, is kept; the words are joined
        // with no separator.
        String result = "{\"ws\":[{\"cw\":[{\"w\":\"明天\"},{\"w\":\"名天\"}]},"
                + "{\"cw\":[{\"w\":\"下午\"}]},{\"cw\":[{\"w\":\"开会\"}]}]}";
        assertEquals("明天下午开会", JsonParser.parseIatResult(result));
    }
}
