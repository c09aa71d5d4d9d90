package app.ui.menu;

import au.com.dortelio.entity.ChecklistEntity;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders checklist items by due date, latest first; items whose due date cannot be parsed sort last and compare as equal
 * to each other.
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
      Date date2 = parseDue(outcome2);
      Date date1 = parseDue(outcome1);
      if (date1 != null && date2 != null) {
         // The second item's time goes first in the comparison, so the order is descending: due 2
         // comes before due 1 when date 2 is later.
         long time = date2.getTime();
         value = Long.compare(time, date1.getTime());
      } else if (date1 != null) {
         value = -1;
      } else if (date2 != null) {
         value = 1;
      }

      return value;
   }

   private Date parseDue(ChecklistEntity entity) {
      try {
         return dfm.parse(entity.getDue());
      } catch (Exception e) {
         return null;
      }
   }
}
