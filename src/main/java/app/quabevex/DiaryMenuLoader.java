/*
 * Turns the combined results of several requests into the diary menu: a list of section headers,
 * each holding its rows. apply receives an Object array. Slot 0 holds the children response, and
 * the index fields locate the other slots. Each section is a header from entityFactory.create with
 * rows added to its child list, and sections are appended in a fixed order: family account,
 * loyalty, forms, curriculum, news, centre. Most sections and rows are switched by flags read
 * fresh from AppPrefs.preferences, each counted as false when preferences is null. As a side
 * effect, the parsed child ids and names are written back to preferences.
 */
package app.quabevex;

import android.app.Activity;
import android.content.SharedPreferences;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.FormBuilderEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;

import utils.ActivityInitHelper;
import utils.AppPrefs;
import common.ChildrenParser;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import okhttp3.ResponseBody;

public final class DiaryMenuLoader implements io.reactivex.functions.Function {
    public final EntityFactory entityFactory;
    public final Activity activity;
    /**
     * Positions into the array passed to apply. For loyalty, excursions and forms, a position of
     * zero or less means the slot is absent. The curriculum and diary positions are read as given
     * whenever their flags are on.
     */
    public final int loyaltyIndex;
    public final String userId;
    public final String centreId;
    public final int excursionIndex;
    public final int formIndex;
    public final int curriculumIndex;
    public final int diaryIndex;

    @Override
    public final Object apply(Object value) {
        EntityFactory this$0 = this.entityFactory;
        Activity $act = this.activity;
        int $loyaltyPosition = this.loyaltyIndex;
        String $uid = this.userId;
        String $centreId = this.centreId;
        int $excursionPosition = this.excursionIndex;
        int $formsPosition = this.formIndex;
        int $curriculumPosition = this.curriculumIndex;
        int $dailyDiaryPosition = this.diaryIndex;
        // Slots are typed by use: a BaseEntity for loyalty, and a List for excursions, forms,
        // curriculum and diaries.
        Object[] objects = (Object[]) value;
        ArrayList<BaseEntity> entityList = new ArrayList<>();
        // The header is created first but added to entityList only after its rows are filled and
        // the child prefs are written, so it still comes first in the result.
        BaseEntity accEntity = this$0.create($act.getString(R.string.family_account));
        ResponseBody childRes = (ResponseBody) objects[0];
        // Collects the parsed children for the family account section
        Ref.ObjectRef childRef = new Ref.ObjectRef<>();
        childRef.element = new ArrayList<>();
        ChildrenParser.instance.parse($act, childRes, new ChecklistFragment(childRef));
        ArrayList<BaseEntity> childrenList = accEntity.getChildList();
        // The children are copied straight after parse, so parse must have filled childRef by the
        // time it returns; they come before the statement and calculator rows.
        childrenList.addAll((Collection) childRef.element);
        SharedPreferences prefs = AppPrefs.preferences;
        // The invoice row appears unless the hide flag is true. With null preferences the flag
        // reads false, so the row is still built, with empty values in its link.
        boolean is_invoice_setting = prefs != null && prefs.getBoolean("PREF_CONFIG_HIDE_INVOICES", false);
        if (!is_invoice_setting) {
            // Each of the three query values falls back to an empty string when preferences or the
            // stored value is null, so the link always gets three parameters.
            Object[] objArr = new Object[3];
            prefs = AppPrefs.preferences;
            String obj = prefs != null ? prefs.getString("pref_centre_id", "") : null;
            objArr[0] = obj != null ? obj : "";
            prefs = AppPrefs.preferences;
            obj = prefs != null ? prefs.getString("pref_user_id", "") : null;
            objArr[1] = obj != null ? obj : "";
            prefs = AppPrefs.preferences;
            obj = prefs != null ? prefs.getString("pref_user_tkn", "") : null;
            objArr[2] = obj != null ? obj : "";
            String format = String.format("https://portal.example/app/statements.aspx?cId=%s&pId=%s&tkn=%s", Arrays.copyOf(objArr, 3));
            DiaryEntity statementInvoice = new DiaryEntity();
            statementInvoice.setTitle($act.getString(R.string.statement_invoices));
            statementInvoice.setId($act.getString(R.string.statement_invoices));
            statementInvoice.setDocument(format);
            childrenList.add(statementInvoice);
        }
        prefs = AppPrefs.preferences;
        boolean is_calculator_hidden = prefs != null && prefs.getBoolean("PREF_CONFIG_HIDE_SUBSIDY_CALCULATOR", false);
        if (!is_calculator_hidden) {
            DiaryEntity subsidyUrl = new DiaryEntity();
            subsidyUrl.setTitle($act.getString(R.string.ccs_calculator));
            subsidyUrl.setId($act.getString(R.string.ccs_calculator));
            subsidyUrl.setDocument("https://portal.example/app/subsidy-calculator.aspx");
            childrenList.add(subsidyUrl);
        }
        // Separators start empty, so there is no leading comma. For example, ids 5 and 9 with
        // names X and Y give "5,9" and "X, Y"; no children stores two empty strings.
        StringBuilder childIdsString = new StringBuilder();
        StringBuilder builder = new StringBuilder();
        String idSeparator = "";
        String nameSeparator = "";
        // Every parsed element is cast to UserEntity here.
        for (UserEntity user : (ArrayList<UserEntity>) childRef.element) {
            childIdsString.append(idSeparator);
            childIdsString.append(user.getId());
            builder.append(nameSeparator);
            builder.append(user.getName());
            idSeparator = ",";
            nameSeparator = ", ";
        }
        AppPrefs appPrefs = AppPrefs.instance;
        appPrefs.putString("pref_child_ids", childIdsString.toString());
        appPrefs.putString("pref_child_name", builder.toString());
        entityList.add(accEntity);
        if (ActivityInitHelper.isLoyaltyEnabled()) {
            // The loyalty slot may be absent (position 0 or less, as for excursions and forms). The
            // header is still added, but it then has no child row.
            BaseEntity loyaltyResult = $loyaltyPosition > 0 ? (BaseEntity) objects[$loyaltyPosition] : null;
            BaseEntity loyaltyEntity = this$0.create($act.getString(R.string.loyalty_points));
            entityList.add(loyaltyEntity);
            if (loyaltyResult != null) {
                DiaryEntity childList2 = new DiaryEntity();
                childList2.setTitle(loyaltyResult.getResult());
                childList2.setLoyalty(true);
                // The link joins a fixed base with the uid and centreId passed to the constructor.
                String format2 = String.format("%s?id=%s&cId=%s", Arrays.copyOf(new Object[]{"https://portal.example/", $uid, $centreId}, 3));
                childList2.setDocument(format2);
                loyaltyEntity.getChildList().add(childList2);
            }
        }
        // The forms header is added only when a feature is on and at least one of the two lists
        // has items; under it, excursions come before forms.
        if (ActivityInitHelper.isFormsEnabled() || ActivityInitHelper.isExcursionEnabled()) {
            List formBuilder = null;
            List excursions;
            if ($excursionPosition > 0) {
                excursions = (List) objects[$excursionPosition];
            } else {
                excursions = null;
            }
            if ($formsPosition > 0) {
                formBuilder = (List) objects[$formsPosition];
            }
            if ((excursions != null && !excursions.isEmpty()) || (formBuilder != null && !formBuilder.isEmpty())) {
                BaseEntity formsEntity = this$0.create($act.getString(R.string.forms));
                entityList.add(formsEntity);
                if (excursions != null && !excursions.isEmpty()) {
                    for (DiaryEntity data : (List<DiaryEntity>) excursions) {
                        data.setExcursion(true);
                        // Excursion rows take their excursion title as the row title.
                        data.setTitle(data.getExcursionTitle());
                        formsEntity.getChildList().add(data);
                    }
                }
                if (formBuilder != null && !formBuilder.isEmpty()) {
                    for (FormBuilderEntity formData : (List<FormBuilderEntity>) formBuilder) {
                        formsEntity.getChildList().add(formData);
                    }
                }
            }
        }
        prefs = AppPrefs.preferences;
        if (prefs != null && prefs.getBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", false)) {
            // Unlike the slots above, this index has no positive check, so when the flag is on it
            // must be a valid position. A null or empty list adds no section.
            List result_cr = (List) objects[$curriculumPosition];
            if (result_cr != null && result_cr.size() > 0) {
                BaseEntity curriculumEntity = this$0.create($act.getString(R.string.curriculum_program));
                DiaryEntity curriculumShowMore = new DiaryEntity();
                curriculumShowMore.setTitle($act.getString(R.string.show_more));
                curriculumShowMore.setId($act.getString(R.string.show_more));
                // The show-more row is added to the incoming list itself, so it ends up last and
                // that list must accept additions.
                result_cr.add(curriculumShowMore);
                curriculumEntity.getChildList().addAll(result_cr);
                entityList.add(curriculumEntity);
            }
        }
        prefs = AppPrefs.preferences;
        if (prefs != null && prefs.getBoolean("PREF_CONFIG_DAILY_DIARY", false)) {
            // The header title is the two strings joined by a slash, as in "A/B".
            String format3 = String.format("%s/%s", Arrays.copyOf(new Object[]{$act.getString(R.string.news), $act.getString(R.string.newsletters)}, 2));
            BaseEntity newsEntity = this$0.create(format3);
            entityList.add(newsEntity);
            prefs = AppPrefs.preferences;
            boolean is_parent_news_hidden = prefs != null && prefs.getBoolean("PREF_CONFIG_HIDE_PARENTING_NEWS", false);
            if (!is_parent_news_hidden) {
                DiaryEntity parentingNewsEntity = new DiaryEntity();
                parentingNewsEntity.setTitle($act.getString(R.string.parent_news));
                // The parenting news row goes first, before any diaries, and is the only row in
                // this section set checked.
                parentingNewsEntity.setChecked(true);
                newsEntity.getChildList().add(parentingNewsEntity);
            }
            // Read without a range check, like the curriculum slot; a null or empty list leaves
            // only the parenting row, if any.
            List dailyDiaries = (List) objects[$dailyDiaryPosition];
            if (!(dailyDiaries == null || dailyDiaries.isEmpty())) {
                for (DiaryEntity dailyDiary : (List<DiaryEntity>) dailyDiaries) {
                    dailyDiary.setDiary(true);
                    newsEntity.getChildList().add(dailyDiary);
                }
            }
        }
        // The centre section is always added, and always last. Library is its first row; the rest
        // follow in the order below, some switched by flags.
        BaseEntity entity = this$0.create($act.getString(R.string.centre));
        entityList.add(entity);
        DiaryEntity libraryEntity = new DiaryEntity();
        libraryEntity.setTitle($act.getString(R.string.library));
        libraryEntity.setId($act.getString(R.string.library));
        entity.getChildList().add(libraryEntity);
        prefs = AppPrefs.preferences;
        boolean is_re_enrolment_enabled = prefs != null && prefs.getBoolean("PREF_CONFIG_RE_ENROLMENT", false);
        if (is_re_enrolment_enabled) {
            DiaryEntity reintro_obj = new DiaryEntity();
            Object[] objArr2 = new Object[2];
            objArr2[0] = $act.getString(R.string.re_enrol_for);
            Calendar instance2 = Calendar.getInstance();
            // Field 1 is Calendar.YEAR, so the title is the re-enrol text followed by next year's
            // number: a current year N gives "text N+1".
            instance2.add(1, 1);
            objArr2[1] = String.valueOf(instance2.get(1));
            String format4 = String.format("%s %s", Arrays.copyOf(objArr2, 2));
            reintro_obj.setTitle(format4);
            // The id is the re-enrol text alone, without the year.
            reintro_obj.setId($act.getString(R.string.re_enrol_for));
            entity.getChildList().add(reintro_obj);
        }
        DiaryEntity usefulDoc = new DiaryEntity();
        usefulDoc.setTitle($act.getString(R.string.useful_document));
        usefulDoc.setId($act.getString(R.string.useful_document));
        entity.getChildList().add(usefulDoc);
        DiaryEntity usefulDocEntity = new DiaryEntity();
        usefulDocEntity.setTitle($act.getString(R.string.helpful_websites));
        usefulDocEntity.setId($act.getString(R.string.helpful_websites));
        entity.getChildList().add(usefulDocEntity);
        DiaryEntity qipEntity = new DiaryEntity();
        qipEntity.setTitle($act.getString(R.string.view_centre_qip));
        qipEntity.setId($act.getString(R.string.view_centre_qip));
        entity.getChildList().add(qipEntity);
        prefs = AppPrefs.preferences;
        // The roster row needs both the rostering feature on and the roster hide flag off.
        boolean is_isRosteringEnabled = prefs != null && prefs.getBoolean("PREF_CONFIG_FEATURE_ROSTERING", false);
        if (is_isRosteringEnabled) {
            prefs = AppPrefs.preferences;
            boolean is_roster_hidden = prefs != null && prefs.getBoolean("PREF_CONFIG_HIDE_ROSTER_FOR_PARENT", false);
            if (!is_roster_hidden) {
                DiaryEntity rosterEntity = new DiaryEntity();
                rosterEntity.setTitle($act.getString(R.string.view_centre_roster));
                rosterEntity.setId($act.getString(R.string.view_centre_roster));
                entity.getChildList().add(rosterEntity);
            }
        }
        prefs = AppPrefs.preferences;
        // The Facebook row is added only for a non-empty stored URL; null preferences or a null
        // value count as empty.
        String facebookUrl = prefs != null ? prefs.getString("PREF_CONFIG_CENTRE_FACEBOOK_URL", "") : null;
        if (facebookUrl == null) {
            facebookUrl = "";
        }
        boolean has_facebook_url = facebookUrl.length() > 0;
        if (has_facebook_url) {
            DiaryEntity facebookEntity = new DiaryEntity();
            facebookEntity.setTitle($act.getString(R.string.facebook_url));
            facebookEntity.setId($act.getString(R.string.facebook_url));
            prefs = AppPrefs.preferences;
            // The URL is read again for the row's media URL, with the same null fallback.
            String mediaUrl = prefs != null ? prefs.getString("PREF_CONFIG_CENTRE_FACEBOOK_URL", "") : null;
            if (mediaUrl == null) {
                mediaUrl = "";
            }
            facebookEntity.setMediaUrl(mediaUrl);
            entity.getChildList().add(facebookEntity);
        }
        return entityList;
    }

    /**
     * Captures everything apply needs, since apply itself receives only the result array.
     */
    public DiaryMenuLoader(EntityFactory entityFactory, Activity activity, int ignoredIndex, int loyaltyIndex, String userId, String centreId, int excursionIndex, int formIndex, int curriculumIndex, int dailyDiaryIndex) {
        this.entityFactory = entityFactory;
        this.activity = activity;
        this.loyaltyIndex = loyaltyIndex;
        this.userId = userId;
        this.centreId = centreId;
        this.excursionIndex = excursionIndex;
        this.formIndex = formIndex;
        this.curriculumIndex = curriculumIndex;
        this.diaryIndex = dailyDiaryIndex;
    }
}
