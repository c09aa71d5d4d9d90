package app.quabevex;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DiaryEntity;

/**
 * Makes the section headers of the parent menu: an entry with the section's title whose child
 * list holds the section's rows.
 */
public final class EntityFactory {
    public BaseEntity create(String title) {
        DiaryEntity header = new DiaryEntity();
        header.setTitle(title);
        header.setId(title);
        return header;
    }
}
