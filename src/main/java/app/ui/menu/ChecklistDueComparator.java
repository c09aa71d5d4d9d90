package app.ui.menu;

import au.com.dortelio.entity.ChecklistEntity;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders checklist items by due date, latest first; items whose due date cannot be parsed compare as equal.
 */
public final class ChecklistDueComparator implements Comparator {
   /**
    * The format applied to both due strings.
    */
   public final SimpleDateFormat dfm;

   public ChecklistDueComparator(SimpleDateFormat dfm) {
      this.dfm = dfm;
   }

   @Override
   public final int compare(Object first, Object second) {
      ChecklistEntity outcome1 = (ChecklistEntity) first;
      ChecklistEntity outcome2 = (ChecklistEntity) second;
      int value = 0;
      try {
         // The second item's time goes first in the comparison, so the order is descending: due 2
         // comes before due 1 when date 2 is later.
         Date date2 = dfm.parse(outcome2.getDue());
         long time = date2.getTime();
         Date date1 = dfm.parse(outcome1.getDue());
         value = Long.compare(time, date1.getTime());
      } catch (Exception e) {
      }

      return value;
   }
}
