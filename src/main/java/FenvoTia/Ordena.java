package FenvoTia;

/*Ordenação quicksort de um vetor de chaves, levando junto um vetor companheiro*/
public class Ordena {

    /**
     * Sorts keys ascending; each move of a key moves the companion entry at the same position.
     */
    public static void quickSort(int keys[], int companion[]){
        quickSort(keys, companion, 0, keys.length-1);
    }

    private static void quickSort(int keys[], int companion[], int ini, int fim){
        while (ini<fim){
            int pivo = keys[(ini+fim)>>>1];
            int i = ini, j = fim;
            while (i<=j){
                while (keys[i]<pivo) i++;
                while (keys[j]>pivo) j--;
                if (i<=j){
                    troca(keys,i,j);
                    troca(companion,i,j);
                    i++;
                    j--;
                }
            }
            // Recurses into the smaller part and loops on the larger, so the depth stays small.
            if (j-ini < fim-i){
                quickSort(keys, companion, ini, j);
                ini = i;
            }else{
                quickSort(keys, companion, i, fim);
                fim = j;
            }
        }
    }

    private static void troca(int v[], int a, int b){
        int t = v[a];
        v[a] = v[b];
        v[b] = t;
    }
}
