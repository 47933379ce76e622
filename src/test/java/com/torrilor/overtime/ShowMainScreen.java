/*
 * Copies the saved database files from data/ into the app's database folder, then launches the app
 * and, if asked, adds one record through the UI. It prints the header totals and each row, then
 * copies the files back so that the next run starts from them.
 */
package com.torrilor.overtime;

import com.torrilor.overtime.ui.activity.AddActivity;
import com.torrilor.overtime.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The start command (see README): starts the app from its launcher intent under Robolectric and
 * prints the main screen. The database lives in data/ between runs. With
 * -Dadd=TYPE,yyyy-MM-ddTHH:mm,yyyy-MM-ddTHH:mm (TYPE 1 overtime, 2 rest, 3 leave) it first adds
 * that record through the menu and the add screen, picking start and end in the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {
    /**
     * The main file is copied along with SQLite's WAL, shared-memory and rollback-journal files,
     * so that the whole stored state moves in whichever journal mode left files behind.
     */
    private static final String[] FILES = {"OverTime.db", "OverTime.db-wal", "OverTime.db-shm", "OverTime.db-journal"};

    @Test
    public void show() throws Exception {
        // data/ sits one level above the working directory.
        File data = new File(System.getProperty("user.dir"), "../data");
        File appDbDir = RuntimeEnvironment.getApplication().getDatabasePath(FILES[0]).getParentFile();
        copy(data, appDbDir);
        MainActivity main = (MainActivity) Ui.launch();
        String add = System.getProperty("add", "");
        if (!add.isEmpty()) {
            String[] parts = add.split(",");
            int[] buttons = {R.id.mainViewMenuBtOverTime, R.id.mainViewMenuBtRest, R.id.mainViewMenuBtLeave};
            // TYPE 1 to 3 indexes buttons from 0, in the order overtime, rest, leave.
            AddActivity screen = Ui.openAdd(main, buttons[Integer.parseInt(parts[0]) - 1]);
            Ui.click(screen.findViewById(R.id.acAddTvStartTimeValue));
            Ui.pick(wheels(parts[1]));
            Ui.click(screen.findViewById(R.id.acAddTvEndTimeValue));
            Ui.pick(wheels(parts[2]));
            Ui.click(screen.findViewById(R.id.acAddBtAdd));
        }
        System.out.println(Ui.text(main, R.id.fragmentHomeTitleTvMonth) + " " + Ui.text(main, R.id.fragmentHomeTitleTvYear)
                + "   加班 " + Ui.text(main, R.id.fragmentHomeTitleTvAdd)
                + "   休假 " + Ui.text(main, R.id.fragmentHomeTitleTvOff)
                + "   休息 " + Ui.text(main, R.id.fragmentHomeTitleTvRest));
        for (String row : Ui.rows(main)) {
            System.out.println(row);
        }
        copy(appDbDir, data);
    }

    private static int[] wheels(String time) throws Exception {
        Calendar calendar = Calendar.getInstance();
        // The time is parsed in the default time zone, and the month goes to the picker as 1 to
        // 12.
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(time));
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    private static void copy(File from, File to) throws Exception {
        to.mkdirs();
        for (String name : FILES) {
            File file = new File(from, name);
            // A file missing from the source is deleted at the target, so a leftover WAL or
            // journal file cannot be paired with a different main file.
            if (file.exists()) {
                Files.copy(file.toPath(), new File(to, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                new File(to, name).delete();
            }
        }
    }
}
