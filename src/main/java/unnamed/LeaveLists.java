/*
 * Groups the lists of one reply in public fields, each starting as an empty ArrayList, so a fresh
 * instance can be iterated without a null check before anything is added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists of the GET_IZIN_TALEP_LIST reply (leave request form).
 */
public class LeaveLists {
    public List<KotaItem> kotaItems = new ArrayList<>();
    public List<LeaveType> izinListe01 = new ArrayList<>();
    public List<LeaveType> izinListe02 = new ArrayList<>();
    public List<LeaveType> argeLeaveTypes = new ArrayList<>();
    public List<DomainItem> itypes = new ArrayList<>();
    public List<ProjectItem> projects = new ArrayList<>();
    public List<ActivityType> activityTypes = new ArrayList<>();
}
